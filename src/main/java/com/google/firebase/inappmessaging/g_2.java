/*
 * Read access to one int value, shared alike by the f_2 message and its Builder.
 */
package com.google.firebase.inappmessaging;

import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public interface g_2 extends MessageLiteOrBuilder {
   @Override
   MessageLite getDefaultInstanceForType();

   int getValue();

   @Override
   boolean isInitialized();
}
