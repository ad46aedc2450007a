package app.encoding

import app.defaults.b_2
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.descriptors.SerialDescriptor

interface Encoder {
    fun encodeString(value: String)
    fun <T> encodeSerializableValue(serializer: SerializationStrategy<T>, value: T) {
        serializer.serialize(this, value)
    }
    fun encodeNull()
    fun encodeDouble(value: Double)
    fun encodeShort(value: Short)
    fun encodeByte(value: Byte)
    fun encodeBoolean(value: Boolean)
    fun encodeFloat(value: Float)
    val serializersModule: b_2
    fun encodeChar(value: Char)
    fun encodeNotNullMark() {}
    fun beginStructure(descriptor: SerialDescriptor): ElementEncoder

    /**
     * Allows you to take actions before a new collection is serialized
     */
    fun beginCollection(descriptor: SerialDescriptor, collectionSize: Int): ElementEncoder {
        // By default the collection size is ignored and a collection begins like any other
        // structure.
        return beginStructure(descriptor)
    }

    fun encodeEnum(enumDescriptor: SerialDescriptor, index: Int)
    fun encodeInt(value: Int)
    fun encodeLong(value: Long)

    /**
     * When descriptor.c() returns true, the value goes straight to the serializer with no null or
     * not-null mark. Otherwise a null value is written with encodeNull, and a non-null value is
     * preceded by encodeNotNullMark, which writes nothing unless overridden.
     */
    fun <T> encodeNullableSerializableValue(serializer: SerializationStrategy<T>, value: T) {
        if (serializer.descriptor.c()) {
            encodeSerializableValue(serializer, value)
            return
        }
        if (value == null) {
            encodeNull()
        } else {
            encodeNotNullMark()
            encodeSerializableValue(serializer, value)
        }
    }
}
