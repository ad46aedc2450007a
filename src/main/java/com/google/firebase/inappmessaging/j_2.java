/*
 * Read access to a message holding a name plus double, float, long and string values.
 */
package com.google.firebase.inappmessaging;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public interface j_2 extends MessageLiteOrBuilder {
   @Override
   MessageLite getDefaultInstanceForType();

   double getDoubleValue();

   float getFloatValue();

   long getIntValue();

   /**
    * Each String getter here is paired with a ByteString getter that returns the same text as
    * UTF-8 bytes.
    */
   String getName();

   ByteString getNameBytes();

   String getStringValue();

   ByteString getStringValueBytes();

   @Override
   boolean isInitialized();
}
