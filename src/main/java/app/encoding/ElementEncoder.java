/*
 * Redeclares the per-element write methods of kotlinx.serialization's CompositeEncoder. A
 * structure encoder receives these calls between beginStructure and endStructure, and each call
 * writes one primitive, string or nested serializable value for the property at index in
 * descriptor.
 */
package app.encoding;

import kotlinx.serialization.SerializationStrategy;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.descriptors.SerialDescriptor;

public interface ElementEncoder extends CompositeEncoder {
	void encodeByteElement(SerialDescriptor descriptor, int index, byte value);

	void encodeFloatElement(SerialDescriptor descriptor, int index, float value);

	/**
	 * Closes the structure opened for descriptor, so it belongs after every element write for that
	 * descriptor.
	 */
	void endStructure(SerialDescriptor descriptor);

	void encodeIntElement(SerialDescriptor descriptor, int index, int value);

	void encodeBooleanElement(SerialDescriptor descriptor, int index, boolean value);

	void encodeStringElement(SerialDescriptor descriptor, int index, String value);

	<T> void encodeSerializableElement(SerialDescriptor descriptor, int index, SerializationStrategy<? super T> serializationStrategy, T value);

	void encodeShortElement(SerialDescriptor descriptor, int index, short value);

	void encodeDoubleElement(SerialDescriptor descriptor, int index, double value);

	void encodeLongElement(SerialDescriptor descriptor, int index, long value);

	void encodeCharElement(SerialDescriptor descriptor, int index, char value);
}
