/*
 * Routes every primitive write of a kotlinx.serialization encoder into one abstract sink,
 * encodeValue, so a subclass only decides what to do with each boxed value. Nested objects and
 * collections stream through the same sink, because beginStructure returns this instance and
 * endStructure writes nothing. Each typed element write is first checked with
 * shouldEncodeElementDefault, which acts as a per-element filter: when it returns false for an
 * index, that value is dropped.
 */
package app.encoding

import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.descriptors.SerialDescriptor

abstract class AbstractEncoder : Encoder, ElementEncoder {
    override fun encodeString(value: String) = encodeValue(value)
    override fun encodeDouble(value: Double) = encodeValue(value)
    override fun encodeShort(value: Short) = encodeValue(value)
    override fun encodeByte(value: Byte) = encodeValue(value)
    override fun encodeBoolean(value: Boolean) = encodeValue(value)
    override fun encodeFloat(value: Float) = encodeValue(value)

    /**
     * Allows you to take actions at the beginning of an object of this type.
     * Because this object may have a nested structure, it returns an encoder for that structure.
     */
    override fun beginStructure(descriptor: SerialDescriptor): ElementEncoder {
        // Returning this means a nested structure produces no output of its own, so a subclass
        // cannot see where one starts unless it overrides this method.
        return this
    }

    override fun endStructure(descriptor: SerialDescriptor) {}

    /**
     * An enum is written as its declaration index, e.g. the third constant reaches encodeValue as
     * the Int 2.
     */
    override fun encodeEnum(enumDescriptor: SerialDescriptor, index: Int) = encodeValue(index)

    override fun encodeInt(value: Int) = encodeValue(value)

    abstract override fun shouldEncodeElementDefault(descriptor: SerialDescriptor, index: Int): Boolean

    override fun encodeChar(value: Char) = encodeValue(value)
    override fun encodeLong(value: Long) = encodeValue(value)

    /**
     * Each primitive arrives boxed with its own type kept, e.g. a Short 5 stays a Short rather
     * than becoming an Int.
     */
    abstract fun encodeValue(value: Any?)

    /**
     * All the typed element methods follow this pattern: check the filter with the descriptor and
     * index, then call the plain primitive method, which ends in encodeValue.
     */
    final override fun encodeByteElement(descriptor: SerialDescriptor, index: Int, value: Byte) {
        if (shouldEncodeElementDefault(descriptor, index)) encodeByte(value)
    }

    final override fun encodeBooleanElement(descriptor: SerialDescriptor, index: Int, value: Boolean) {
        if (shouldEncodeElementDefault(descriptor, index)) encodeBoolean(value)
    }

    final override fun encodeCharElement(descriptor: SerialDescriptor, index: Int, value: Char) {
        if (shouldEncodeElementDefault(descriptor, index)) encodeChar(value)
    }

    final override fun encodeDoubleElement(descriptor: SerialDescriptor, index: Int, value: Double) {
        if (shouldEncodeElementDefault(descriptor, index)) encodeDouble(value)
    }

    final override fun encodeFloatElement(descriptor: SerialDescriptor, index: Int, value: Float) {
        if (shouldEncodeElementDefault(descriptor, index)) encodeFloat(value)
    }

    final override fun encodeIntElement(descriptor: SerialDescriptor, index: Int, value: Int) {
        if (shouldEncodeElementDefault(descriptor, index)) encodeInt(value)
    }

    final override fun encodeLongElement(descriptor: SerialDescriptor, index: Int, value: Long) {
        if (shouldEncodeElementDefault(descriptor, index)) encodeLong(value)
    }

    final override fun encodeShortElement(descriptor: SerialDescriptor, index: Int, value: Short) {
        if (shouldEncodeElementDefault(descriptor, index)) encodeShort(value)
    }

    final override fun encodeStringElement(descriptor: SerialDescriptor, index: Int, value: String) {
        if (shouldEncodeElementDefault(descriptor, index)) encodeString(value)
    }

    /**
     * Unlike the typed element methods, this one is open, so a subclass may change how nested
     * serializable elements are filtered or written.
     */
    override fun <T> encodeSerializableElement(descriptor: SerialDescriptor, index: Int, serializer: SerializationStrategy<T>, value: T) {
        if (shouldEncodeElementDefault(descriptor, index)) encodeSerializableValue(serializer, value)
    }
}
