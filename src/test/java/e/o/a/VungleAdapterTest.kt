package e.o.a

import ad.playback.AdManager
import ad.playback.VisionController
import ad.playback.error.AdError
import ad.playback.model.Advertisement
import ad.playback.model.Placement
import ad.playback.persistence.AdRepository
import ad.playback.persistence.DatabaseJob
import ad.playback.recorder
import ad.playback.utility.ExecutorHolder
import ad.playback.x0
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
    private val listener = recorder(f_2::class.java, log)
    private val manager = i_2()

    @Test
    fun readsTheRequiredAppIdAndTheOptionalRequestKey() {
        val server = Bundle().apply { putString("appid", "app1") }
        val extras = Bundle().apply { putString("uniqueVungleRequestKey", "key1") }
        assertEquals(listOf("app1", null), a.a(null, server).let { listOf(it.a, it.b) })
        assertEquals(listOf("app1", "key1"), a.a(extras, server).let { listOf(it.a, it.b) })
        for (bad in listOf(Bundle(), Bundle().apply { putString("appid", "") })) {
            try { a.a(extras, bad); throw AssertionError("no app id accepted") } catch (expected: IllegalArgumentException) {}
        }
    }

    @Test
    fun bannerSizesLoadThroughTheBannerLoaderAndOtherSizesThroughLoadAd() {
        val repo = AdRepository()
        Vungle.init(AdManager(repo, VungleApiClient(), VisionController(repo, VisionController.Config())))
        ExecutorHolder.executor = Executor { it.run() }
        repo.save("p", Placement("p", 1))
        repo.execute(DatabaseJob(repo, 1, Advertisement("ad").apply { configure(AdConfig(BANNER)) }, "p"))
        // A type 1 placement serves banner sizes only, so the default size sent by loadAd is blocked (28).
        b(e_2("p", BANNER, manager, listener)).a()
        b(e_2("p", VUNGLE_DEFAULT, manager, listener)).a()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("a", "e 28"), log)
    }

    @Test
    fun initFailureDropsTheBannerAndTellsTheListenerOnlyWhileInUse() {
        val banner = e_2("p", BANNER, manager, listener)
        b(banner).b("no network")
        assertNull(manager.banners["p"])
        val unused = e_2("q", BANNER, manager, listener).apply { i = false }
        b(unused).b("no network")
        assertFalse(manager.banners.containsKey("q"))
        assertEquals(listOf("e 0"), log)
    }

    private fun playAll(callback: x0) = callback.run {
        onAdStart("s"); onAdEnd("old", true, true); onAdEnd("e"); onAdClick("c"); onAdLeftApplication("l"); onAdRewarded("r")
        onError("x", AdError(7))
    }

    @Test
    fun playEventsAreRelayedToTheListener() {
        val relayed = listOf("g s", "c e", "b c", "f l", "d x")
        playAll(h_2(manager, listener))
        playAll(h_2(manager, null))
        assertEquals(relayed, log)
        log.clear()
        val banner = e_2("p", BANNER, manager, listener)
        playAll(d_2(banner))
        // Not in use: nothing is relayed, but a play error still drops the banner.
        banner.i = false
        manager.banners["p"] = banner
        playAll(d_2(banner))
        assertEquals(relayed, log)
        assertNull(manager.banners["p"])
    }

    @Test
    fun loadResultsAreRelayedWithTheErrorCode() {
        g_2(manager, listener).run { onAdLoad("p"); onError("p", AdError(20)) }
        g_2(manager, null).run { onAdLoad("p"); onError("p", AdError(20)) }
        assertEquals(listOf("a", "e 20"), log)
    }
}
