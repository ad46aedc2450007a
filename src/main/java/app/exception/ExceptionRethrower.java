/*
 * DataStore corruption handler that never recovers: handleCorruption rethrows the
 * CorruptionException unchanged, through a generic cast that erases to nothing, so the checked
 * exception escapes without wrapping.
 */
package app.exception;

import androidx.datastore.core.CorruptionException;
import androidx.datastore.core.CorruptionHandler;

import kotlin.coroutines.Continuation;

public final class ExceptionRethrower implements CorruptionHandler {
   @Override
   public Object handleCorruption(CorruptionException ex, Continuation continuation) {
      throw ExceptionRethrower.<RuntimeException>rethrow(ex);
   }

   // Throws the checked exception without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
