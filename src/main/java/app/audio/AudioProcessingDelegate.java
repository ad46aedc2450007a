/*
 * Declares how audio processing plugs into playback: it toggles silence skipping, applies playback
 * parameters, maps playout time to media time, exposes the processors and counts skipped output
 * frames.
 */
package app.audio;

import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.audio.AudioProcessor;

public interface AudioProcessingDelegate {
  /**
   * 设置是否跳过静音。
   *
   */
  boolean applySkipSilenceEnabled(boolean skipSilenceEnabled);

  /** 返回与给定播放时长对应的媒体时长。 */
  long getMediaDuration(long playoutDuration);

  /**
   * 应用播放参数并返回结果参数。
   */
  PlaybackParameters applyPlaybackParameters(PlaybackParameters playbackParameters);

  /** 返回音频处理器列表。 */
  AudioProcessor[] getAudioProcessors();

  /** 返回跳过的输出帧的数量。  */
  long getSkippedOutputFrameCount();
}
