/*
 * Handles the configure, flush, reset and end-of-stream bookkeeping of an audio processor, so
 * subclasses supply only the format mapping and optional hooks. configure stores pending formats,
 * and flush makes them active and drops any unread output. reset also clears the formats and the
 * reusable buffer. Subclasses fill output through replaceOutputBuffer, and callers drain it with
 * getOutput.
 */
package app.audio;

import androidx.media3.common.audio.AudioProcessor;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * {@link AudioProcessor} 的基础实现。子类在 {@link #onConfigure} 中返回输出音频格式。
 */
public abstract class BaseAudioProcessor implements AudioProcessor {

  /** 当前输入音频格式。 */
  private AudioFormat inputFormat;
  /** 当前输出音频格式。 */
  private AudioFormat outputFormat;
  /** 最近一次 flush 时生效的输入音频格式。 */
  protected AudioFormat activeInputFormat;
  /** 最近一次 flush 时生效的输出音频格式。 */
  protected AudioFormat activeOutputFormat;

  /**
   * Reusable direct buffer handed out by replaceOutputBuffer; it survives flush and is dropped
   * only by reset.
   */
  private ByteBuffer buffer;
  /**
   * Output not yet taken by getOutput; it becomes EMPTY_BUFFER once taken or flushed.
   */
  private ByteBuffer outputBuffer;
  private boolean inputEnded;

  /** 创建一个新的基底音频处理器。 */
  public BaseAudioProcessor() {
    buffer = EMPTY_BUFFER;
    outputBuffer = EMPTY_BUFFER;
    inputFormat = AudioFormat.NOT_SET;
    outputFormat = AudioFormat.NOT_SET;
    activeInputFormat = AudioFormat.NOT_SET;
    activeOutputFormat = AudioFormat.NOT_SET;
  }

  /**
   * 在 {@link #configure(AudioFormat)} 时调用，返回对应的输出音频格式。
   */
  protected abstract AudioFormat onConfigure(AudioFormat inputAudioFormat)
      throws UnhandledAudioFormatException;

  /** Called when the processor is flushed. */
  protected void onFlush() {
    // Do nothing.
  }

  /** Called when the processor is reset. */
  protected void onReset() {
    // Do nothing.
  }

  @Override
  public final AudioFormat configure(AudioFormat inputAudioFormat)
      throws UnhandledAudioFormatException {
    inputFormat = inputAudioFormat;
    outputFormat = onConfigure(inputAudioFormat);
    // If onConfigure returns NOT_SET, the processor is inactive and the caller also gets NOT_SET
    // back.
    return isActive() ? outputFormat : AudioFormat.NOT_SET;
  }

  @Override
  public boolean isActive() {
    return outputFormat != AudioFormat.NOT_SET;
  }

  @Override
  public final void flush() {
    outputBuffer = EMPTY_BUFFER;
    inputEnded = false;
    // Formats from configure take effect only here, and this happens before onFlush so the
    // subclass sees the new active formats.
    activeInputFormat = inputFormat;
    activeOutputFormat = outputFormat;
    onFlush();
  }

  @Override
  public final void reset() {
    flush();
    buffer = EMPTY_BUFFER;
    inputFormat = AudioFormat.NOT_SET;
    outputFormat = AudioFormat.NOT_SET;
    activeInputFormat = AudioFormat.NOT_SET;
    activeOutputFormat = AudioFormat.NOT_SET;
    onReset();
  }

  @Override
  public final void queueEndOfStream() {
    inputEnded = true;
    onQueueEndOfStream();
  }

  protected void onQueueEndOfStream() {}
  
  @Override
  public boolean isEnded() {
    // This is a reference check: it is true only after end of stream is queued and getOutput has
    // handed out the last buffer, because getOutput swaps in EMPTY_BUFFER.
    return inputEnded && outputBuffer == EMPTY_BUFFER;
  }

  @Override
  public ByteBuffer getOutput() {
    ByteBuffer outputBuffer = this.outputBuffer;
    this.outputBuffer = EMPTY_BUFFER;
    return outputBuffer;
  }

  /**
   * 返回输出缓冲区中是否还有未读取的数据。
   */
  protected final boolean hasPendingOutput() {
    return outputBuffer.hasRemaining();
  }

  /**
   * 将输出缓冲区替换为容量至少为指定大小的缓冲区。
   *
   * @param size 输出缓冲区的大小（以字节为单位）。
   * @return 替换后的输出缓冲区
   */
  protected final ByteBuffer replaceOutputBuffer(int size) {
    // Example: with capacity 2048, a size of 4096 allocates a new 4096-byte buffer. A later size
    // of 1024 clears and reuses that buffer, so its limit is the full 4096, not 1024.
    if (buffer.capacity() < size) {
      buffer = ByteBuffer.allocateDirect(size).order(ByteOrder.nativeOrder());
    } else {
      ((Buffer) buffer).clear();
    }
    outputBuffer = buffer;
    return buffer;
  }
}
