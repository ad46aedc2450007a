package app.audio;

import androidx.media3.common.audio.AudioProcessor;
import androidx.media3.common.audio.AudioProcessor.AudioFormat;
import androidx.media3.common.audio.AudioProcessor.UnhandledAudioFormatException;
import androidx.media3.common.util.Assertions;

import com.google.common.collect.ImmutableList;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/** A chain of audio processors. */
public final class AudioProcessorChain {

  /**
   * Every configured processor, in order; only those active at the last flush carry data.
   */
  private final ImmutableList processors;
  private final List<AudioProcessor> activeProcessors;

  private ByteBuffer[] outputBuffers;
  private AudioFormat flushedFormat;
  private AudioFormat outputFormat;
  private boolean ended;

  /**
   * Creates a new audio processor chain.
   *
   * @param audioProcessors The {@link AudioProcessor AudioProcessors} which will process the audio.
   */
  public AudioProcessorChain(ImmutableList audioProcessors) {
    // Nothing flows until configure and then flush have run; until then there are no output
    // buffers.
    this.processors = audioProcessors;
    activeProcessors = new ArrayList<>();
    outputBuffers = new ByteBuffer[0];
    flushedFormat = outputFormat = AudioFormat.NOT_SET;
    ended = false;
  }

  /**
   * Configures every processor in turn, feeding each active one's output format to the next.
   *
   * @return The configured output audio format.
   * @throws UnhandledAudioFormatException If the input format is not set or a processor can't
   *     handle its input format.
   */
  public AudioFormat configure(AudioFormat inputAudioFormat)
      throws UnhandledAudioFormatException {
    if (inputAudioFormat.equals(AudioFormat.NOT_SET)) {
      throw new UnhandledAudioFormatException(inputAudioFormat);
    }

    AudioFormat format = inputAudioFormat;
    for (int i = 0; i < processors.size(); i++) {
      AudioProcessor audioProcessor = (AudioProcessor) processors.get(i);
      AudioFormat nextFormat = audioProcessor.configure(format);
      // Inactive processors are bypassed, so their returned format is ignored. Example: 44.1 kHz
      // input, first processor inactive, second outputs 48 kHz: the chain outputs 48 kHz.
      if (audioProcessor.isActive()) {
        Assertions.checkState(!nextFormat.equals(AudioFormat.NOT_SET));
        format = nextFormat;
      }
    }
    // The new format only takes effect at the next flush, which rebuilds the active list.
    outputFormat = format;
    return format;
  }

  /**
   * Flushes all processors and collects the ones that are active afterwards. Also clears the
   * {@link #isEnded() ended state}.
   */
  public void flush() {
    // Activity is read after each processor's flush, since flushing applies the pending
    // configuration.
    activeProcessors.clear();
    flushedFormat = outputFormat;
    ended = false;

    for (int i = 0; i < processors.size(); i++) {
      AudioProcessor processor = (AudioProcessor) processors.get(i);
      processor.flush();
      if (processor.isActive()) {
        activeProcessors.add(processor);
      }
    }
    // One output slot per active processor; with none, the array is empty and lastBufferIndex is
    // -1.
    outputBuffers = new ByteBuffer[activeProcessors.size()];
    for (int i = 0; i <= lastBufferIndex(); i++) {
      outputBuffers[i] = activeProcessors.get(i).getOutput();
    }
  }

  /** Returns whether any processor was active at the last {@link #flush()}. */
  public boolean hasActiveProcessors() {
    return !activeProcessors.isEmpty();
  }

  /**
   * Returns the output of the last active processor, pushing pending data through the chain when
   * that output is empty.
   */
  public ByteBuffer getOutput() {
    if (!hasActiveProcessors()) {
      return AudioProcessor.EMPTY_BUFFER;
    }
    // Only the last active processor's output is the chain's output.
    ByteBuffer lastOutputBuffer = outputBuffers[lastBufferIndex()];
    if (lastOutputBuffer.hasRemaining()) {
      return lastOutputBuffer;
    }
    // Process an empty input buffer to pump more buffers through the remaining processors.
    pushInput(AudioProcessor.EMPTY_BUFFER);
    return outputBuffers[lastBufferIndex()];
  }

  /** Returns whether the processors have ended and their output has been fully consumed. */
  public boolean isEnded() {
    // The end needs all three: end of stream queued, last processor ended, and its output drained.
    return ended
        && activeProcessors.get(lastBufferIndex()).isEnded()
        && !outputBuffers[lastBufferIndex()].hasRemaining();
  }

  /**
   * Queues audio data between the position and limit of {@code inputBuffer} to be processed by the
   * active processors.
   */
  public void queueInput(ByteBuffer inputBuffer) {
    // Input is dropped after end of stream or when no processor is active.
    if (!hasActiveProcessors() || ended) {
      return;
    }
    pushInput(inputBuffer);
  }

  /** Queues an end of stream signal to the first active processor. */
  public void queueEndOfStream() {
    if (!hasActiveProcessors() || ended) {
      return;
    }
    ended = true;
    // Only the first processor gets end of stream; pushInput passes it along once each one
    // finishes.
    activeProcessors.get(0).queueEndOfStream();
  }

  /**
   * Flushes and resets every processor and clears the output buffers, the formats and the
   * {@link #isEnded() ended state}.
   */
  public void reset() {
    for (int i = 0; i < processors.size(); i++) {
      AudioProcessor audioProcessor = (AudioProcessor) processors.get(i);
      // Flush comes before reset so every processor drops pending output first.
      audioProcessor.flush();
      audioProcessor.reset();
    }
    outputBuffers = new ByteBuffer[0];
    flushedFormat = outputFormat = AudioFormat.NOT_SET;
    ended = false;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof AudioProcessorChain)) {
      return false;
    }
    AudioProcessorChain that = (AudioProcessorChain) obj;
    if (this.processors.size() != that.processors.size()) {
      return false;
    }
    for (int i = 0; i < this.processors.size(); i++) {
      // Processors are compared by identity, not equals.
      if (this.processors.get(i) != that.processors.get(i)) {
        return false;
      }
    }
    return true;
  }

  @Override
  public int hashCode() {
    return processors.hashCode();
  }

  private void pushInput(ByteBuffer inputBuffer) {
    boolean canProcessMore = true;
    // Repeat until a full pass neither consumes input nor produces output.
    while (canProcessMore) {
      canProcessMore = false;
      for (int index = 0; index <= lastBufferIndex(); index++) {
        // A processor is only fed once the next one has fully consumed its previous output.
        if (outputBuffers[index].hasRemaining() == false) {
          AudioProcessor audioProcessor = activeProcessors.get(index);
          if (audioProcessor.isEnded()) {
            if (!outputBuffers[index].hasRemaining() && index < lastBufferIndex()) {
              // Propagates end of stream to the next processor once this one has drained.
              activeProcessors.get(index + 1).queueEndOfStream();
            }
          } else {
            // The first processor reads the caller's buffer; each later one reads its
            // predecessor's output.
            ByteBuffer input =
                index > 0
                    ? outputBuffers[index - 1]
                    : (inputBuffer.hasRemaining() ? inputBuffer : AudioProcessor.EMPTY_BUFFER);
            long remainingBytesAtInputStart = input.remaining();
            audioProcessor.queueInput(input);
            outputBuffers[index] = audioProcessor.getOutput();
            // Consumption is measured by the drop in remaining bytes, e.g. 1024 before and 0 after
            // means consumed.
            boolean inputConsumed = (remainingBytesAtInputStart - input.remaining()) > 0L;
            canProcessMore |= inputConsumed || outputBuffers[index].hasRemaining();
          }
        }
      }
    }
  }

  /**
   * Returns -1 when no processors are active.
   */
  private int lastBufferIndex() {
    return outputBuffers.length - 1;
  }
}
