// Stand-in for the NPAW SDK's media3 adapter and CDN balancer (not served here): nothing is reported
// and no CDN is switched.
package com.npaw.media3.exoplayer

import android.content.Context
import androidx.media3.exoplayer.ExoPlayer
import com.npaw.NpawPlugin
import com.npaw.analytics.video.PlayerAdapter

class Media3ExoPlayerAdapter(val context: Context?, player: ExoPlayer?) : PlayerAdapter<ExoPlayer>(player) {
    override val duration: Double?
        get() = player?.duration?.toDouble()
}

class Media3ExoPlayerBalancer(val plugin: NpawPlugin?)
