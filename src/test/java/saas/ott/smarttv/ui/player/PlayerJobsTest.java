/*
 * Robolectric tests that drive the TV player end to end against a stub backend, with pass-through
 * H.264 and AAC decoders registered so clips really advance. Each test opens the player through
 * the same intent a user would produce, then polls with run until the player, its views or the
 * stub's request log show the expected job. The stub's request log, read as "METHOD path status"
 * lines, is the main evidence for side effects. The field last holds the most recently built
 * player controller, so lifecycle steps such as pause, destroy or recreate always act on the
 * latest player. Some private fields are read by reflection.
 */
package saas.ott.smarttv.ui.player;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

import saas.ott.smarttv.data.base.ContentType;
import saas.ott.smarttv.ui.player.view.PlayerActivity;
import stubs.server.StubServer;

/** The player's jobs, from PlayerActivity.start against the stub backend. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class PlayerJobsTest {

    /**
     * Fresh stub per test: created in startStub and stopped in stopStub, so request logs, watch
     * time and sessions never leak between tests.
     */
    private StubServer server;

    @Before
    public void startStub() {
        // Started before any player is built, because every player call goes to this stub.
        server = saas.ott.smarttv.AppStartTest.startServer();
        // Host set-up: pass-through decoders for the stub clip (H.264 video, AAC audio).
        decoder("video/avc");
        // Both decoders must exist before a player is created, or Media3 finds no codec for the
        // clip's tracks and playback fails.
        decoder("audio/mp4a-latm");
    }

    @After
    public void stopStub() {
        server.stop();
    }

    /**
     * Registers a fake non-encoder codec for one MIME type in two places: the codec list, which
     * the player queries for capabilities, and the codec factory, which runs the codec. For
     * example "video/avc" is registered as "test.video.avc".
     */
    private static void decoder(String mime) {
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, mime);
        // Video MIME types get one AVC profile level and the flexible YUV 4:2:0 colour format;
        // audio gets empty arrays, since those fields only apply to video.
        MediaCodecInfo.CodecCapabilities caps = MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                .setMediaFormat(format).setIsEncoder(false)
                .setProfileLevels(mime.startsWith("video") ? new MediaCodecInfo.CodecProfileLevel[] {avcLevel()} : new MediaCodecInfo.CodecProfileLevel[0])
                .setColorFormats(mime.startsWith("video") ? new int[] {MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible} : new int[0])
                .build();
        String name = "test." + mime.replace('/', '.');
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(name).setIsEncoder(false)
                .setCapabilities(caps).build());
        // Both buffers are 100,000 bytes, and the codec copies each input buffer unchanged into
        // its output.
        ShadowMediaCodec.addDecoder(name, new ShadowMediaCodec.CodecConfig(100_000, 100_000,
                (in, out) -> out.put(in)));
    }

    /**
     * Baseline profile at level 3.1, the single level offered for the fake AVC decoder.
     */
    private static MediaCodecInfo.CodecProfileLevel avcLevel() {
        MediaCodecInfo.CodecProfileLevel pl = new MediaCodecInfo.CodecProfileLevel();
        pl.profile = MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline;
        pl.level = MediaCodecInfo.CodecProfileLevel.AVCLevel31;
        return pl;
    }

    /** Idles the main looper, letting the clock run, until the condition holds. */
    static boolean run(BooleanSupplier cond, long ms) throws InterruptedException {
        // The budget is wall-clock time, but each pass also moves the looper's clock 50 ms. With
        // at least 10 ms of sleep per pass, a 20,000 ms budget allows at most 2,000 passes, so up
        // to about 100 s of looper time.
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            // The looper is idled before the first check, so even a condition that is already true
            // costs one 50 ms step; run(() -> false, n) is used as a plain wait of n ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (cond.getAsBoolean()) return true;
            // The short sleep lets work on background threads, such as network calls to the stub,
            // make progress between looper steps.
            Thread.sleep(10);
        }
        return false;
    }

    /** The controller of the player that start built last. */
    private org.robolectric.android.controller.ActivityController<PlayerActivity> last;

    /**
     * Rather than hand-building the intent, this calls the app's own PlayerActivity.start from a
     * throwaway activity and replays the intent it started, so the extras match what the app
     * writes.
     */
    private PlayerActivity start(String id, ContentType type) {
        Application app = RuntimeEnvironment.getApplication();
        PlayerActivity.start(Robolectric.buildActivity(android.app.Activity.class).setup().get(), id, type, false, false);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Overwrites last on every call; later lifecycle calls on last only ever reach this newest
        // player.
        last = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        return last.get();
    }

    /**
     * Counts log entries by prefix, so the status code at the end of each entry is ignored.
     */
    private static long requests(StubServer server, String prefix) {
        return server.requests.stream().filter(r -> r.startsWith(prefix)).count();
    }

    /**
     * Reads the Media3 player attached to the player view; it is null until the activity has built
     * one, so the polls check for null first.
     */
    private static androidx.media3.common.Player exo(PlayerActivity a) {
        return ((androidx.media3.ui.PlayerView) a.findViewById(saas.ott.smarttv.R.id.player_container)).getPlayer();
    }

    /**
     * Stub-issued tokens are stored in the app's session store, so the app's later calls carry
     * this user's session.
     */
    private void logIn(String user) {
        com.google.gson.JsonObject t = server.issueTokens(user, "smarttv");
        saas.ott.smarttv.ui.login.keyclock.AuthStore.INSTANCE.saveUserSession(t.get("access_token").getAsString(),
                t.get("refresh_token").getAsString(), t.get("id_token").getAsString());
    }

    /** From Details: its play button starts the player, as a user does (DetailsActivity.startWithItem, as Home's card). */
    private org.robolectric.android.controller.ActivityController<PlayerActivity> fromDetails(String id, String systemId) throws Exception {
        // Unlike start, this path passes through DetailsActivity, so the player intent is whatever
        // its play button builds.
        Application app = RuntimeEnvironment.getApplication();
        // The item is built from JSON with only id, systemId and a VOD_SINGLE content type;
        // "new-movies" is passed as the third argument.
        saas.ott.smarttv.ui.details.view.DetailsActivity.startWithItem(Robolectric.setupActivity(android.app.Activity.class),
                new com.google.gson.Gson().fromJson("{\"id\":\"" + id + "\",\"systemId\":\"" + systemId
                        + "\",\"contentType\":\"VOD_SINGLE\"}", saas.ott.smarttv.ui.home.model.ContentItem.class), "new-movies");
        android.app.Activity d = Robolectric.buildActivity(saas.ott.smarttv.ui.details.view.DetailsActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // The play button is clicked only after the details screen has a non-empty title, i.e.
        // after its data has arrived; clicking earlier could find no action to run.
        assertTrue("no details", run(() -> d.findViewById(saas.ott.smarttv.R.id.tv_action_1) != null
                && ((android.widget.TextView) d.findViewById(saas.ott.smarttv.R.id.tv_movie_title)).length() > 0, 20000));
        d.findViewById(saas.ott.smarttv.R.id.tv_action_1).performClick();
        Intent play = shadowOf(app).getNextStartedActivity();
        // Checks that the click started PlayerActivity and not some other screen before building
        // it from that intent.
        org.junit.Assert.assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        return Robolectric.buildActivity(PlayerActivity.class, play).setup();
    }

    /**
     * From the app's start: Details' play button opens the player and a logged-in user's free VOD plays; READY adds
     * it to the history, watch time is saved at tick 0 and 60, then it resumes there. The start event goes to
     * Firebase, the NPAW adapter and the app analytics follow this player and are let go when it is released.
     */
    @Test
    public void playsVodSavesWatchTimeAndResumes() throws Exception {
        // The user must be logged in before the player opens so that history and watch-time calls
        // go out under that account.
        logIn("demo@example.com");
        org.robolectric.android.controller.ActivityController<PlayerActivity> ctl = fromDetails("vod-free-2", "SYS-VOD-002");
        PlayerActivity a = ctl.get();
        // More than 1000 ms of position proves decoding has begun, not just that the player was
        // created.
        assertTrue("not playing", run(() -> exo(a) != null && exo(a).getCurrentPosition() > 1000, 20000));
        ((androidx.media3.ui.PlayerView) view(a, saas.ott.smarttv.R.id.player_container)).showController();
        // A one-second wait lets the shown controller settle before the screenshot.
        run(() -> false, 1000);
        new java.io.File("target/screens").mkdirs();
        saas.ott.smarttv.StartApp.save(a, new java.io.File("target/screens/player-1-player-from-details.png"));
        // Read by reflection so that the analytics wiring can be compared with the live player.
        app.player.PlayerController pc = controller(a);
        assertTrue("no start event", org.robolectric.shadows.ShadowLog.getLogsForTag("FbaController").stream().anyMatch(l ->
                l.msg.contains("key = [video_playback]") && l.msg.contains("video_event=start") && l.msg.contains("SYS-VOD-002")));
        // The adapter and the app analytics must point at this very player instance, not only at
        // an equal one.
        org.junit.Assert.assertSame(exo(a), pc.videoAdapter.getPlayerAdapter().getPlayer());
        org.junit.Assert.assertSame(pc, pc.analyticsManager.player);
        org.junit.Assert.assertEquals("SYS-VOD-002", pc.analyticsManager.mediaOptions.getId());
        assertTrue(server.watchHistory("demo@example.com").contains("vod-free-2"));
        // A duration over 30 rules out the tick-0 save, so the condition only holds once the
        // tick-60 save has arrived; the 60 s budget covers that wait.
        assertTrue("no watch time at tick 60", run(() -> {
            com.google.gson.JsonObject wt = server.watchTime("demo@example.com", "vod-free-2");
            return wt != null && wt.get("duration").getAsLong() > 30;
        }, 60000));
        // The saved duration is in seconds: if it is 60, the resumed player must reach at least
        // 60,000 ms.
        long saved = server.watchTime("demo@example.com", "vod-free-2").get("duration").getAsLong();
        // Releasing through the full lifecycle is what the next two assertions need; both
        // references must be cleared by destroy.
        ctl.pause().stop().destroy();
        org.junit.Assert.assertNull(pc.player);
        org.junit.Assert.assertNull("app analytics not released", pc.analyticsManager.player);
        PlayerActivity b = start("vod-free-2", ContentType.CONTENT);
        // A second player for the same title must start at or past the saved point.
        assertTrue("not resumed", run(() -> exo(b) != null && exo(b).getCurrentPosition() >= saved * 1000, 20000));
    }

    /** Anonymous: the start position comes from the local ResumePlayRepository; near the end the entry goes, and so does a logged-in user's watch time. */
    @Test
    public void resumeAndNearEndRules() throws Exception {
        // Anonymous tokens stand in for a session, so the player runs without a logged-in account.
        com.google.gson.JsonObject t = server.issueAnonymousTokens();
        saas.ott.smarttv.ui.login.keyclock.AuthStore.INSTANCE.saveUserSession(t.get("access_token").getAsString(),
                t.get("refresh_token").getAsString(), t.get("id_token").getAsString());
        saas.ott.smarttv.data.database.ResumePlayRepositoryImpl local = new saas.ott.smarttv.data.database.ResumePlayRepositoryImpl();
        // Local resume values are in seconds: 42 here maps to a required position of at least
        // 42,000 ms.
        local.insert("SYS-VOD-002", 42);
        PlayerActivity a = start("vod-free-2", ContentType.CONTENT);
        assertTrue("not resumed from the local entry", run(() -> exo(a) != null && exo(a).getCurrentPosition() >= 42000, 20000));
        // Playing as anonymous must add nothing to the account's server-side history.
        assertTrue("anonymous history", server.watchHistory("demo@example.com").isEmpty());
        a.finish();
        local.insert("SYS-VOD-001", 1);
        PlayerActivity b = start("vod-free-1", ContentType.CONTENT);
        // Passes only once getResumePlay returns null for that system id, i.e. the player has
        // removed the local entry.
        assertTrue("local entry kept near the end", run(() -> local.getResumePlay("SYS-VOD-001") == null, 20000));
        b.finish();

        logIn("demo@example.com");
        PlayerActivity c = start("vod-free-2", ContentType.CONTENT);
        // Once logged in, the same title must create a server watch-time record instead of a local
        // one.
        assertTrue(run(() -> server.watchTime("demo@example.com", "vod-free-2") != null, 20000));
        c.finish();
        PlayerActivity d = start("vod-free-1", ContentType.CONTENT);
        // Either form is accepted: the exact 404 line, or any DELETE of that title's watch time
        // whatever the status.
        assertTrue(run(() -> server.requests.contains("DELETE /api/watchtime/api/v2/contents/SYS-VOD-001 404")
                || server.requests.stream().anyMatch(r -> r.startsWith("DELETE /api/watchtime/api/v2/contents/SYS-VOD-001")), 20000));
    }

    /** A premium title: anonymous -> login; logged in without a subscription -> login in coupon mode; subscribed -> plays. */
    @Test
    public void premiumTitleGating() throws Exception {
        // Each of the three cases reads the next started activity from the application's shadow.
        Application app = RuntimeEnvironment.getApplication();
        PlayerActivity a = start("vod-premium-1", ContentType.CONTENT);
        // Waits up to 10 s for a redirect; an anonymous viewer must be sent to login and the
        // player must finish.
        Intent next = saas.ott.smarttv.AppStartTest.nextStarted(app, 10000);
        assertNotNull(next);
        org.junit.Assert.assertEquals(saas.ott.smarttv.ui.login.view.LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(a.isFinishing());

        logIn("demo@example.com");
        PlayerActivity b = start("vod-premium-1", ContentType.CONTENT);
        next = saas.ott.smarttv.AppStartTest.nextStarted(app, 10000);
        assertNotNull(next);
        org.junit.Assert.assertEquals(saas.ott.smarttv.ui.login.view.LoginActivity.class.getName(), next.getComponent().getClassName());
        // The block_page_showing extra is what tells this login apart from the anonymous one: it
        // marks the coupon or subscribe path.
        assertTrue("not the coupon/subscribe path", next.getBooleanExtra("block_page_showing", false));
        assertTrue(b.isFinishing());

        // With the monthly package active the same title must actually advance past 500 ms.
        server.activatePackage("demo@example.com", "pkg-monthly");
        PlayerActivity c = start("vod-premium-1", ContentType.CONTENT);
        assertTrue("subscribed user does not play", run(() -> exo(c) != null && exo(c).getCurrentPosition() > 500, 20000));
    }

    private static android.view.View view(PlayerActivity a, int id) {
        return a.findViewById(id);
    }

    /**
     * At the end of an episode the next one is offered for 10 s, then plays; its intro can be skipped. A player
     * left during the countdown, or after the skip intro ticks start, leaves nothing running.
     */
    @Test
    public void nextEpisodeAfterCountdownAndSkipIntro() throws Exception {
        // First pass: the player is left while the countdown window is showing.
        PlayerActivity left = start("ep-1-1", ContentType.EPISODE);
        assertTrue("no countdown window", run(() -> view(left, saas.ott.smarttv.R.id.autoplay_timer_window)
                .getVisibility() == android.view.View.VISIBLE, 20000));
        last.pause().stop().destroy();
        // Waits 11 s, longer than the 10 s countdown, then checks that the next episode's detail
        // request never went out.
        run(() -> false, 11000);
        assertTrue("the left player's countdown played on", server.requests.stream()
                .noneMatch(r -> r.startsWith("GET /api/ironman/api/v1/content/detail/SYS-EP-012")));

        PlayerActivity a = start("ep-1-1", ContentType.EPISODE);
        android.view.View window = view(a, saas.ott.smarttv.R.id.autoplay_timer_window);
        android.widget.TextView timer = (android.widget.TextView) view(a, saas.ott.smarttv.R.id.tv_autoplay_timer);
        assertTrue("no countdown window", run(() -> window.getVisibility() == android.view.View.VISIBLE, 20000));
        // The offered next title must be the episode after ep-1-1.
        org.junit.Assert.assertEquals("Tea Garden Tales S1 E2",
                ((android.widget.TextView) view(a, saas.ott.smarttv.R.id.tv_play_next_title)).getText().toString());
        // Finishing the episode deletes its watch time on the server.
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("DELETE /api/watchtime/api/v2/contents/SYS-EP-011")));
        // A timer above 5 means the countdown has only just begun, and no next-episode request yet
        // means nothing was played early.
        assertTrue("played before the countdown", Integer.parseInt(timer.getText().toString()) > 5 && server.requests.stream()
                .noneMatch(r -> r.startsWith("GET /api/ironman/api/v1/content/detail/SYS-EP-012")));
        android.view.View skip = view(a, saas.ott.smarttv.R.id.btn_skip_intro);
        // Within 10 s the countdown ends and the next episode's details are fetched; the countdown
        // window must then be hidden.
        assertTrue("next episode not played", run(() -> server.requests.stream()
                .anyMatch(r -> r.startsWith("GET /api/ironman/api/v1/content/detail/SYS-EP-012")), 10000));
        assertTrue(window.getVisibility() != android.view.View.VISIBLE);
        assertTrue("no skip intro", run(() -> skip.getVisibility() == android.view.View.VISIBLE, 10000));
        skip.performClick();
        // Skipping the intro must move the position to at least 1 s within 2 s of wall time.
        assertTrue(run(() -> exo(a).getCurrentPosition() >= 1000, 2000));
        // The ticker handler is private, so it is read by reflection; after destroy it must hold
        // no messages with what equal to 0.
        java.lang.reflect.Field ticker = PlayerActivity.class.getDeclaredField("tickerHandler");
        ticker.setAccessible(true);
        last.pause().stop().destroy();
        assertTrue("the skip intro ticks go on", !((android.os.Handler) ticker.get(a)).hasMessages(0));
    }

    /** A live channel plays with the live UI; RIGHT with the controls hidden zaps to the next channel. */
    @Test
    public void liveChannelPlaysAndZaps() throws Exception {
        // The live UI shows both the fake progress bar and the live marker.
        PlayerActivity a = start("ch-news", ContentType.CHANNEL);
        assertTrue("not playing", run(() -> exo(a) != null && exo(a).getCurrentPosition() > 300, 20000));
        assertTrue(view(a, saas.ott.smarttv.R.id.sb_fake_progress).getVisibility() == android.view.View.VISIBLE);
        assertTrue(view(a, saas.ott.smarttv.R.id.exo_live).getVisibility() == android.view.View.VISIBLE);
        // The controller is hidden again before every RIGHT press on each poll, since RIGHT only
        // zaps with the controls hidden; the poll ends once the next channel's detail request
        // appears.
        assertTrue("no zap", run(() -> {
            ((androidx.media3.ui.PlayerView) view(a, saas.ott.smarttv.R.id.player_container)).hideController();
            key(a, android.view.KeyEvent.KEYCODE_DPAD_RIGHT);
            return server.requests.stream().anyMatch(r -> r.startsWith("GET /api/ironman/api/v1/content/detail/SYS-CH-002"));
        }, 10000));
    }

    /** Clicks row i of the CC/quality list and returns the titles shown. */
    private static java.util.List<String> rows(PlayerActivity a) {
        // Lists the titles of the CC/quality rows; it clicks nothing.
        androidx.recyclerview.widget.RecyclerView rv = (androidx.recyclerview.widget.RecyclerView) view(a, saas.ott.smarttv.R.id.rv_cc_quality);
        // The list is measured and laid out by hand at 400 by 600 so its child rows exist; only
        // rows laid out this way are counted.
        rv.measure(0, 0);
        rv.layout(0, 0, 400, 600);
        java.util.List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            out.add(((android.widget.TextView) rv.getChildAt(i).findViewById(saas.ott.smarttv.R.id.tvTitle)).getText().toString());
        }
        return out;
    }

    private static void clickRow(PlayerActivity a, String title) {
        androidx.recyclerview.widget.RecyclerView rv = (androidx.recyclerview.widget.RecyclerView) view(a, saas.ott.smarttv.R.id.rv_cc_quality);
        // The index comes from the laid-out rows, so rows and child views line up; a missing title
        // fails with the current list in the message.
        int i = rows(a).indexOf(title);
        assertTrue("no row " + title + " in " + rows(a), i >= 0);
        // The click goes to the row's lyContent view, not to the row root.
        rv.getChildAt(i).findViewById(saas.ott.smarttv.R.id.lyContent).performClick();
    }

    /** The stream's subtitle track fills the CC list, a pick sets the player's text language; the quality list offers 240 and Auto. */
    @Test
    public void subtitlesAndQuality() throws Exception {
        // Two panels share one list, so the test opens each and checks that the rows switch.
        PlayerActivity a = start("vod-free-2", ContentType.CONTENT);
        android.view.View cc = view(a, saas.ott.smarttv.R.id.exo_subtitle_or_epg);
        // The CC button is only checked once playback has begun, since the button can depend on
        // the loaded tracks.
        assertTrue("no CC button", run(() -> exo(a) != null && exo(a).isPlaying() && cc.getVisibility() == android.view.View.VISIBLE, 20000));
        cc.performClick();
        run(() -> false, 500);
        assertTrue(view(a, saas.ott.smarttv.R.id.layout_cc_and_quality).getVisibility() == android.view.View.VISIBLE);
        org.junit.Assert.assertEquals(java.util.List.of("Off", "en"), rows(a));
        clickRow(a, "en");
        run(() -> false, 500);
        // Picking "en" must set it as the first preferred text language.
        org.junit.Assert.assertEquals("en", exo(a).getTrackSelectionParameters().preferredTextLanguages.get(0));

        view(a, saas.ott.smarttv.R.id.exo_quality).performClick();
        run(() -> false, 500);
        org.junit.Assert.assertEquals(java.util.List.of("Auto", "240"), rows(a));
        clickRow(a, "240");
        // The quality label shows the pick with a "P" suffix, e.g. 240 gives "240P", and "Auto" as
        // is.
        org.junit.Assert.assertEquals("240P", ((android.widget.TextView) view(a, saas.ott.smarttv.R.id.text_quality)).getText().toString());
        clickRow(a, "Auto");
        org.junit.Assert.assertEquals("Auto", ((android.widget.TextView) view(a, saas.ott.smarttv.R.id.text_quality)).getText().toString());
        cc.performClick();
        run(() -> false, 500);
        // Opening CC again after the quality list must show the CC rows, not quality rows left
        // over.
        org.junit.Assert.assertEquals("the quality list in the CC panel", java.util.List.of("Off", "en"), rows(a));
    }

    /**
     * A full press: ACTION_DOWN then ACTION_UP, since handlers may act on either.
     */
    private static void key(PlayerActivity a, int code) {
        a.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, code));
        a.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, code));
    }

    /** Opens the related-titles overlay by DOWN, as a user does, and waits for one of its cards to take focus. */
    private static void focusRelatedCard(PlayerActivity a, StubServer server) throws Exception {
        // Waits for playback and for the similar-titles request, whose results the overlay shows.
        assertTrue(run(() -> exo(a) != null && exo(a).isPlaying()
                && server.requests.stream().anyMatch(r -> r.contains("recommendation/similar")), 20000));
        // Focus is put on play/pause before each DOWN so that the key moves from the controls into
        // the overlay; repeats until the fragment exists and its container is visible.
        assertTrue("no overlay", run(() -> {
            view(a, saas.ott.smarttv.R.id.exo_play_pause).requestFocusFromTouch();
            key(a, android.view.KeyEvent.KEYCODE_DPAD_DOWN);
            return a.getSupportFragmentManager().findFragmentByTag("MoreContentListFragment") != null
                    && view(a, saas.ott.smarttv.R.id.overlay_container).getVisibility() == android.view.View.VISIBLE;
        }, 5000));
        android.view.View overlay = a.getSupportFragmentManager().findFragmentByTag("MoreContentListFragment").getView();
        // A focused card inside the overlay is the starting point for both the selection check and
        // the CENTER press.
        assertTrue("no card focused", run(() -> overlay.findFocus() != null, 5000));
    }

    private static boolean plays(PlayerActivity a, String file) {
        // Matches the current item by the end of its URI, such as "SYS-VOD-001.mp4".
        return exo(a).getCurrentMediaItem() != null && exo(a).getCurrentMediaItem().localConfiguration.uri.toString().endsWith(file);
    }

    /**
     * DOWN opens the related-titles overlay over the controls; a focused card waits, a pressed card loads that title.
     * Recreated with the overlay in it, as on a configuration change, the player keeps an overlay that does so too.
     */
    @Test
    public void overlayOpensRelatedTitle() throws Exception {
        PlayerActivity a = start("vod-free-2", ContentType.CONTENT);
        focusRelatedCard(a, server);
        // Focus alone must not set the selected content; only a press does.
        assertNull("a focused card counts as pressed", saas.ott.smarttv.data.AppStore.getSelectedContent());
        key(a, android.view.KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue("the card loads nothing", run(() -> plays(a, "SYS-VOD-001.mp4"), 10000));

        // Recreating rebuilds the activity as a configuration change would; the restored overlay
        // must still load a title on press.
        last.recreate();
        PlayerActivity r = last.get();
        focusRelatedCard(r, server);
        // The recreated player is not already showing the related title before the press.
        assertTrue(!plays(r, "SYS-VOD-001.mp4"));
        key(r, android.view.KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue("the restored overlay's card loads nothing", run(() -> plays(r, "SYS-VOD-001.mp4"), 10000));
    }

    private static String graceMessage(PlayerActivity a) {
        // Returns null when no grace dialog is shown, so the polls can wait for it to appear or
        // go.
        androidx.fragment.app.Fragment f = a.getSupportFragmentManager().findFragmentByTag("GracePeriodWarningDialog");
        return f == null ? null : ((saas.ott.smarttv.ui.custom.GracePeriodWarningDialog) f).getDescription();
    }

    /** A watch-time 403 pauses behind the restriction screen; the grace state shows its dialog and is checked again every 3 min. */
    @Test
    public void sessionRestrictionAndGracePeriod() throws Exception {
        logIn("demo@example.com");
        // A limit of 0 makes the watch-time call answer 403, which must pause playback behind the
        // restriction screen.
        server.setConcurrentSessionLimit(0);
        PlayerActivity a = start("vod-free-2", ContentType.CONTENT);
        android.view.View restriction = view(a, saas.ott.smarttv.R.id.rl_session_restriction);
        assertTrue("no restriction screen", run(() -> restriction.getVisibility() == android.view.View.VISIBLE, 20000));
        assertTrue(!exo(a).getPlayWhenReady());
        // The message ends with the session limit, here ": 0".
        assertTrue(((android.widget.TextView) view(a, saas.ott.smarttv.R.id.tv_session_restriction_err_msg)).getText().toString()
                .endsWith(": 0"));
        a.finish();

        server.setConcurrentSessionLimit(2);
        server.setGracePeriod("demo@example.com", true);
        PlayerActivity b = start("vod-premium-1", ContentType.CONTENT);
        // With the grace flag set, the dialog must show the favorite_content_warning text.
        assertTrue("no grace dialog", run(() -> b.getString(saas.ott.smarttv.R.string.favorite_content_warning).equals(graceMessage(b)), 20000));
        ((saas.ott.smarttv.ui.custom.GracePeriodWarningDialog) b.getSupportFragmentManager()
                .findFragmentByTag("GracePeriodWarningDialog")).getListener().onClickedPositiveButton();
        assertTrue("dialog stays", run(() -> graceMessage(b) == null, 2000));
        server.setGracePeriod("demo@example.com", false);
        // Three minutes of looper time trigger the re-check; with grace now off, the dialog must
        // return with warningMessage.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        assertTrue("no re-check after 3 min", run(() -> b.getString(saas.ott.smarttv.R.string.warningMessage).equals(graceMessage(b)), 10000));

        server.setGracePeriod("demo@example.com", true);
        PlayerActivity c = start("vod-premium-1", ContentType.CONTENT);
        assertTrue("no grace dialog", run(() -> c.getString(saas.ott.smarttv.R.string.favorite_content_warning).equals(graceMessage(c)), 20000));
        // The player is destroyed while in grace, and the detail-request count is noted before the
        // clock moves.
        last.pause().stop().destroy();
        long checks = requests(server, "GET /api/ironman/api/v1/content/detail/");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        run(() -> false, 2000);
        // After another 3 minutes the count must not change: a destroyed player schedules no
        // further checks.
        org.junit.Assert.assertEquals("a left player checks again", checks, requests(server, "GET /api/ironman/api/v1/content/detail/"));
    }

    /** The activity's PlayerController (private field). */
    private static app.player.PlayerController controller(PlayerActivity a) throws Exception {
        // The field named "player" holds the PlayerController; read by reflection.
        java.lang.reflect.Field f = PlayerActivity.class.getDeclaredField("player");
        f.setAccessible(true);
        return (app.player.PlayerController) f.get(a);
    }

    /** A DRM title fetches an entitlement token and puts a Widevine config into the media item; this host has no Widevine, so nothing plays. */
    @Test
    public void drmTitleGetsEntitlementIntoMediaItem() throws Exception {
        logIn("demo@example.com");
        server.activatePackage("demo@example.com", "pkg-monthly");
        PlayerActivity a = start("vod-premium-drm", ContentType.CONTENT);
        // Only a 200 answer to the entitlement request for this title's DRM system id counts.
        assertTrue("no entitlement", run(() -> server.requests.stream()
                .anyMatch(r -> r.startsWith("GET /drm/api/axinom/entitlement?system_id=drm-SYS-VOD-102") && r.endsWith(" 200")), 20000));
        app.player.PlayerController pc = controller(a);
        // Waits until the controller's media item carries DRM data.
        assertTrue(run(() -> pc.mediaItem != null && pc.mediaItem.getDrmData() != null, 5000));
        // The app's own mapper turns the item into a Media3 item, so the DRM configuration checked
        // is what the player would use.
        androidx.media3.common.MediaItem.DrmConfiguration drm = app.datasource.PlaylistMapper.toMediaItem(pc.mediaItem).localConfiguration.drmConfiguration;
        org.junit.Assert.assertEquals(androidx.media3.common.C.WIDEVINE_UUID, drm.scheme);
        // The license URI must point at the stub's license endpoint.
        org.junit.Assert.assertEquals(server.url() + "drm/AcquireLicense", drm.licenseUri.toString());
        // Posts a one-byte body with the X-AxDRM-Message header taken from the mapped config; a
        // 200 shows the stub accepts the token that was fetched.
        okhttp3.Response lic = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(drm.licenseUri.toString())
                .header("X-AxDRM-Message", drm.licenseRequestHeaders.get("X-AxDRM-Message"))
                .post(okhttp3.RequestBody.create(new byte[1])).build()).execute();
        org.junit.Assert.assertEquals(200, lic.code());
        // The host has no Widevine support, so no player is attached and the quality container
        // stays gone.
        assertTrue("played without Widevine", exo(a) == null);
        assertTrue(view(a, saas.ott.smarttv.R.id.rl_quality_container).getVisibility() == android.view.View.GONE);
    }

    /** Play/pause, fast forward, and BACK closing one layer at a time (quality panel, controls, player). */
    @Test
    public void controlsAndBackLayers() throws Exception {
        PlayerActivity a = start("vod-free-2", ContentType.CONTENT);
        androidx.media3.ui.PlayerView pv = (androidx.media3.ui.PlayerView) view(a, saas.ott.smarttv.R.id.player_container);
        assertTrue(run(() -> exo(a) != null && exo(a).isPlaying(), 20000));
        pv.showController();
        // Each click flips play-when-ready; when paused, the label reads the lbl_play string.
        view(a, saas.ott.smarttv.R.id.exo_play_pause).performClick();
        assertTrue("not paused", run(() -> !exo(a).getPlayWhenReady(), 2000));
        org.junit.Assert.assertEquals(a.getString(saas.ott.smarttv.R.string.lbl_play),
                ((android.widget.TextView) view(a, saas.ott.smarttv.R.id.tv_play_pause)).getText().toString());
        view(a, saas.ott.smarttv.R.id.exo_play_pause).performClick();
        assertTrue("not playing again", run(() -> exo(a).getPlayWhenReady(), 2000));
        long at = exo(a).getCurrentPosition();
        view(a, saas.ott.smarttv.R.id.exo_ffwd).performClick();
        // Fast forward must jump at least 10 s within 2 s of wall time.
        assertTrue("no fast forward", run(() -> exo(a).getCurrentPosition() >= at + 10000, 2000));

        pv.showController();
        view(a, saas.ott.smarttv.R.id.exo_quality).performClick();
        // Waits for the controller to be fully visible, since BACK is checked against that state.
        run(() -> pv.isControllerFullyVisible(), 2000);
        android.view.View panel = view(a, saas.ott.smarttv.R.id.layout_cc_and_quality);
        // First BACK closes only the panel; the controller stays and the activity keeps running.
        key(a, android.view.KeyEvent.KEYCODE_BACK);
        assertTrue("panel stays", run(() -> panel.getVisibility() != android.view.View.VISIBLE, 2000));
        assertTrue(pv.isControllerFullyVisible() && !a.isFinishing());
        key(a, android.view.KeyEvent.KEYCODE_BACK);
        assertTrue("controls stay", run(() -> !pv.isControllerFullyVisible(), 2000));
        assertTrue(!a.isFinishing());
        // Third BACK, with nothing left open, finishes the player.
        key(a, android.view.KeyEvent.KEYCODE_BACK);
        assertTrue("player stays", a.isFinishing());
    }

    /** Error and exit branches: an unknown title shows the server's error and plays nothing; an episode's episodes button opens its series. */
    @Test
    public void unknownTitleAndEpisodesButton() throws Exception {
        PlayerActivity a = start("no-such-title", ContentType.CONTENT);
        // The toast carries the server's error text for the unknown id, and no player is created.
        assertTrue("no error shown", run(() -> "No content no-such-title".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(exo(a) == null);
        a.finish();

        Application app = RuntimeEnvironment.getApplication();
        PlayerActivity b = start("ep-1-1", ContentType.EPISODE);
        assertTrue(run(() -> exo(b) != null && exo(b).isPlaying(), 20000));
        // Episodes show the episodes button; clicking it must open the series screen and finish
        // the player.
        assertTrue(view(b, saas.ott.smarttv.R.id.layout_episodes).getVisibility() == android.view.View.VISIBLE);
        view(b, saas.ott.smarttv.R.id.exo_episodes).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        org.junit.Assert.assertEquals(saas.ott.smarttv.ui.multipart_vod.view.MultipartVodActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(b.isFinishing());
    }

    /** Error path: a stream that answers 404 stops with the error provider's message on the player. */
    @Test
    public void brokenStreamShowsPlaybackError() throws Exception {
        // With the clip removed, the media request answers 404 and playback ends in a player
        // error.
        server.removeMedia("SYS-VOD-001");
        PlayerActivity a = start("vod-free-1", ContentType.CONTENT);
        assertTrue("no error", run(() -> exo(a) != null && exo(a).getPlayerError() != null, 20000));
        // A short wait lets the error view update after the error is set.
        run(() -> false, 500);
        android.widget.TextView msg = (android.widget.TextView) view(a, saas.ott.smarttv.R.id.exo_error_message);
        org.junit.Assert.assertEquals(android.view.View.VISIBLE, msg.getVisibility());
        org.junit.Assert.assertEquals("Playback Failed", msg.getText().toString());
        assertTrue(server.requests.contains("GET /media/SYS-VOD-001.mp4 404"));
    }

    private static void touch(android.view.View v, int action, long t, float x) {
        // Builds a single-pointer event at (x, 100) with down time 0 and event time t.
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(0, t, action, x, 100, 0));
    }

    /** Scrubbing the preview time bar pauses and seeks, then plays on; a double tap on the right seeks 10 s ahead. */
    @Test
    public void scrubAndDoubleTapSeek() throws Exception {
        PlayerActivity a = start("vod-free-2", ContentType.CONTENT);
        androidx.media3.ui.PlayerView pv = (androidx.media3.ui.PlayerView) view(a, saas.ott.smarttv.R.id.player_container);
        assertTrue(run(() -> exo(a) != null && exo(a).isPlaying() && exo(a).getDuration() > 0, 20000));
        pv.showController();
        android.view.View bar = view(a, saas.ott.smarttv.R.id.exo_progress);
        org.junit.Assert.assertTrue(bar instanceof com.mirevio.bongoplayerlib.custom_view.PreviewTimeBar);
        long at = exo(a).getCurrentPosition();
        bar.requestFocus();
        // onKeyDown is called on the bar directly; scrubbing must pause at once.
        bar.onKeyDown(android.view.KeyEvent.KEYCODE_DPAD_RIGHT, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_DPAD_RIGHT));
        assertTrue("not paused while scrubbing", !exo(a).getPlayWhenReady());
        // Within 3 s play must resume at least 5 s ahead of where it was.
        assertTrue("no seek", run(() -> exo(a).getPlayWhenReady() && exo(a).getCurrentPosition() >= at + 5000, 3000));

        // The controller is hidden so the taps reach the player view and not the controls.
        pv.hideController();
        long before = exo(a).getCurrentPosition();
        // Taps at 90% of the width, on the right side; if the view has no width yet, 100 is used,
        // giving x = 90.
        float x = Math.max(pv.getWidth(), 100) * 0.9f;
        long t = android.os.SystemClock.uptimeMillis();
        // The second down comes 150 ms after the first, inside Android's default 300 ms double-tap
        // timeout.
        touch(pv, android.view.MotionEvent.ACTION_DOWN, t, x);
        touch(pv, android.view.MotionEvent.ACTION_UP, t + 50, x);
        touch(pv, android.view.MotionEvent.ACTION_DOWN, t + 150, x);
        touch(pv, android.view.MotionEvent.ACTION_UP, t + 200, x);
        org.junit.Assert.assertEquals(android.view.View.VISIBLE, view(a, saas.ott.smarttv.R.id.doubleTapOverlay).getVisibility());
        // 9000 rather than 10000 leaves a second of slack for a 10 s skip.
        assertTrue("no double tap seek", run(() -> exo(a).getCurrentPosition() >= before + 9000, 2000));
    }
}
