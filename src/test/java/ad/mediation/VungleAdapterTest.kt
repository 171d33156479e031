package ad.mediation

import ad.playback.AdManager
import ad.playback.VisionController
import ad.playback.error.AdError
import ad.playback.model.Advertisement
import ad.playback.model.Placement
import ad.playback.persistence.AdRepository
import ad.playback.persistence.DatabaseJob
import ad.playback.recorder
import ad.playback.utility.ExecutorHolder
import ad.playback.PlayListener
import android.os.Bundle
import android.os.Looper
import com.vungle.warren.AdConfig
import com.vungle.warren.AdConfig.AdSize.BANNER
import com.vungle.warren.AdConfig.AdSize.VUNGLE_DEFAULT
import com.vungle.warren.Vungle
import com.vungle.warren.VungleApiClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.Executor

@RunWith(RobolectricTestRunner::class)
class VungleAdapterTest {
    private val log = mutableListOf<String>()
    private val listener = recorder(VungleListener::class.java, log)
    private val manager = VungleManager()

    @Test
    fun readsTheRequiredAppIdAndTheOptionalRequestKey() {
        val server = Bundle().apply { putString("appid", "app1") }
        val extras = Bundle().apply { putString("uniqueVungleRequestKey", "key1") }
        // Without extras the request key is null. Only the server bundle's appid is required.
        assertEquals(listOf("app1", null), AdapterParametersParser.parse(null, server).let { listOf(it.appId, it.requestKey) })
        assertEquals(listOf("app1", "key1"), AdapterParametersParser.parse(extras, server).let { listOf(it.appId, it.requestKey) })
        // A missing appid and an empty appid are both refused.
        for (bad in listOf(Bundle(), Bundle().apply { putString("appid", "") })) {
            // AssertionError is not an IllegalArgumentException, so it escapes the catch and fails
            // the test whenever parse accepts the bundle.
            try { AdapterParametersParser.parse(extras, bad); throw AssertionError("no app id accepted") } catch (expected: IllegalArgumentException) {}
        }
    }

    @Test
    fun bannerSizesLoadThroughTheBannerLoaderAndOtherSizesThroughLoadAd() {
        val repo = AdRepository()
        Vungle.init(AdManager(repo, VungleApiClient(), VisionController(repo, VisionController.Config())))
        // Queued work runs on the calling thread, so each load finishes inside its call.
        ExecutorHolder.executor = Executor { it.run() }
        repo.save("p", Placement("p", 1))
        repo.execute(DatabaseJob(repo, 1, Advertisement("ad").apply { configure(AdConfig(BANNER)) }, "p"))
        // A type 1 placement serves banner sizes only, so the default size sent by loadAd is blocked (28).
        BannerInitializationListener(VungleBanner("p", BANNER, manager, listener)).onInitializeSuccess()
        BannerInitializationListener(VungleBanner("p", VUNGLE_DEFAULT, manager, listener)).onInitializeSuccess()
        // Callbacks posted to the main looper run here, before the log is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("onAdLoaded", "onAdFailedToLoad 28"), log)
    }

    @Test
    fun initFailureDropsTheBannerAndTellsTheListenerOnlyWhileInUse() {
        val banner = VungleBanner("p", BANNER, manager, listener)
        BannerInitializationListener(banner).onInitializeError("no network")
        assertNull(manager.banners["p"])
        val unused = VungleBanner("q", BANNER, manager, listener).apply { inUse = false }
        BannerInitializationListener(unused).onInitializeError("no network")
        assertFalse(manager.banners.containsKey("q"))
        // Both banners are dropped, but only the one in use reaches the listener, so a single
        // failure with code 0 is logged.
        assertEquals(listOf("onAdFailedToLoad 0"), log)
    }

    private fun playAll(callback: PlayListener) = callback.run {
        onAdStart("s"); onAdEnd("old", true, true); onAdEnd("e"); onAdClick("c"); onAdLeftApplication("l"); onAdRewarded("r")
        onError("x", AdError(7))
    }

    @Test
    fun playEventsAreRelayedToTheListener() {
        // The three-argument onAdEnd and onAdRewarded are not relayed. A forwarder with a null
        // listener logs nothing.
        val relayed = listOf("onAdStarted s", "onAdEnded e", "onAdClicked c", "onAdLeftApplication l", "onAdFailedToPlay x")
        playAll(ForwardingPlayListener(manager, listener))
        playAll(ForwardingPlayListener(manager, null))
        assertEquals(relayed, log)
        log.clear()
        val banner = VungleBanner("p", BANNER, manager, listener)
        playAll(BannerPlayListener(banner))
        // Not in use: nothing is relayed, but a play error still drops the banner.
        banner.inUse = false
        // The banner is put back in the map so that its removal by the play error can be checked.
        manager.banners["p"] = banner
        playAll(BannerPlayListener(banner))
        assertEquals(relayed, log)
        assertNull(manager.banners["p"])
    }

    @Test
    fun loadResultsAreRelayedWithTheErrorCode() {
        ForwardingLoadListener(manager, listener).run { onAdLoad("p"); onError("p", AdError(20)) }
        ForwardingLoadListener(manager, null).run { onAdLoad("p"); onError("p", AdError(20)) }
        assertEquals(listOf("onAdLoaded", "onAdFailedToLoad 20"), log)
    }
}
