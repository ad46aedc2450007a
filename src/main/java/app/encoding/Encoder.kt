package app.encoding

import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.modules.SerializersModule

interface Encoder : kotlinx.serialization.encoding.Encoder {
    override fun encodeString(value: String)
    override fun <T> encodeSerializableValue(serializer: SerializationStrategy<T>, value: T) {
        serializer.serialize(this, value)
    }
    override fun encodeNull()
    override fun encodeDouble(value: Double)
    override fun encodeShort(value: Short)
    override fun encodeByte(value: Byte)
    override fun encodeBoolean(value: Boolean)
    override fun encodeFloat(value: Float)
    override val serializersModule: SerializersModule
    override fun encodeChar(value: Char)
    override fun encodeNotNullMark() {}
    override fun beginStructure(descriptor: SerialDescriptor): ElementEncoder

    /**
     * Allows you to take actions before a new collection is serialized
     */
    override fun beginCollection(descriptor: SerialDescriptor, collectionSize: Int): ElementEncoder {
        // By default the collection size is ignored and a collection begins like any other
        // structure.
        return beginStructure(descriptor)
    }

    override fun encodeEnum(enumDescriptor: SerialDescriptor, index: Int)
    override fun encodeInt(value: Int)
    override fun encodeLong(value: Long)

    /**
     * When descriptor.isNullable returns true, the value goes straight to the serializer with no null or
     * not-null mark. Otherwise a null value is written with encodeNull, and a non-null value is
     * preceded by encodeNotNullMark, which writes nothing unless overridden.
     */
    override fun <T : Any> encodeNullableSerializableValue(serializer: SerializationStrategy<T>, value: T?) {
        if (serializer.descriptor.isNullable) {
            encodeSerializableValue(serializer as SerializationStrategy<T?>, value)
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
