package ad.playback

import ad.playback.error.AdError
import ad.playback.model.AdAsset
import ad.playback.model.Advertisement
import ad.playback.model.Placement
import ad.playback.model.VisionCookie
import ad.playback.network.ApiResponse
import ad.playback.network.HttpApiCall
import ad.playback.persistence.AdRepository
import ad.playback.persistence.DatabaseJob
import ad.playback.utility.ExecutorHolder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.vungle.warren.AdConfig
import com.vungle.warren.AdConfig.AdSize.BANNER
import com.vungle.warren.AdConfig.AdSize.VUNGLE_DEFAULT
import com.vungle.warren.Vungle
import com.vungle.warren.PlayRequest
import com.vungle.warren.VungleApiClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.io.IOException
import java.lang.reflect.Proxy
import java.net.UnknownHostException
import java.util.concurrent.Executor

/** Records every call on a listener interface as "method args" (errors by their code). */
fun <T> recorder(type: Class<T>, log: MutableList<String>): T = type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, m, args ->
    log += (listOf(m.name) + (args ?: arrayOf()).map { if (it is AdError) it.code else it }).joinToString(" ")
    // Returning null suits void methods. A method with a primitive return type would throw
    // NullPointerException through the proxy.
    null
})

@RunWith(RobolectricTestRunner::class)
class AdPlayTaskTest {
    // Tasks run on the calling thread, so each play() has finished, callbacks included, when it
    // returns.
    private val direct = Executor { it.run() }
    private val repo = AdRepository()
    private val vision = VisionController.Config()
    // There is no network in these tests, so every ad request fails and shows up as error 11.
    private val manager = AdManager(repo, VungleApiClient().apply { adsEndpoint = "https://ads.example/ads" }, VisionController(repo, vision))
    private val log = mutableListOf<String>()
    private val dispatcher = AdDispatcher(recorder(LoadListener::class.java, log), direct)

    @Before
    fun setUp() {
        Vungle.init(manager)
        ExecutorHolder.executor = direct
    }

    // 42 is the request start time; validAssetsWithAnExpiredConfigAreDownloaded checks that it
    // lands in adRequestStartTime.
    private fun play(size: AdConfig.AdSize = VUNGLE_DEFAULT) = AdPlayTask(manager, dispatcher, PlacementRequest("p", size), 42).run()

    private fun storeAd(state: Int) = Advertisement("ad").also { repo.execute(DatabaseJob(repo, state, it, "p")) }

    @Test
    fun errorsForNoSdkNoPlacementAndABlockedSize() {
        // Errors come in this order: 9 with no SDK, 13 with no placement stored, and 28 when a
        // type 0 placement is asked for a banner size.
        Vungle.init(null)
        play()
        Vungle.init(manager)
        play()
        repo.save("p", Placement("p", 0))
        play(BANNER)
        assertEquals(listOf("onError p 9", "onError p 13", "onError p 28"), log)
    }

    @Test
    fun aPlayableAdIsReportedReadyAndTracked() {
        repo.save("p", Placement("p", 0))
        // An ad stored with state 1 is reported loaded without a request, and its placement id is
        // tracked.
        storeAd(1)
        play()
        assertEquals(listOf("onAdLoad p"), log)
        assertEquals(listOf("p"), manager.tracker.placementIds)
    }

    @Test
    fun aBannerAdOfAnotherSizeIsDeletedAndNewDataRequested() {
        repo.save("p", Placement("p", 1))
        storeAd(1)
        play(BANNER)
        // Offline, the request for new data fails with error 11; the deleted ad is not played.
        assertEquals(listOf("onError p 11"), log)
        assertNull(repo.load("ad", Advertisement::class.java).get())
    }

    @Test
    fun aWrapperHandsErrorsAndWarningsToItsListener() {
        val wrapper = ListenerExecutor(recorder(ErrorWarningListener::class.java, log), direct)
        ErrorDispatchTask(wrapper, "p", "failed").run()
        WarningDispatchTask(wrapper, "p", "slow").run()
        assertEquals(listOf("onError p failed", "onWarning p slow"), log)
    }

    @Test
    fun validAssetsWithAnExpiredConfigAreDownloaded() {
        repo.save("p", Placement("p", 0))
        val ad = storeAd(0)
        // A real temporary file, so asset a1 points at a file that exists.
        val file = File.createTempFile("asset", ".mp4").apply { deleteOnExit() }
        repo.save("a1", AdAsset("ad", 1, file.path, null))
        repo.save("a2", AdAsset("ad", 0, "", "https://cdn.example/a.png"))
        // The config state and the clock both read 100; the test treats this config as expired.
        manager.state.configRef.set(ConfigState(100))
        manager.clock = AdManager.Clock { 100 }
        play()
        assertEquals(listOf("onAdLoad p"), log)
        // The ad was stored with state 0 and ends at state 1 after the asset step.
        assertEquals(1, repo.load("ad", Advertisement::class.java).get().state)
        assertEquals(42L, ad.adRequestStartTime)
    }

    @Test
    fun aSnoozedPlacementFailsWithError1AndIsRetriedWhenItWakes() {
        // The wakeup time is one hour (3,600,000 ms) ahead. The retry time only has to fall within
        // 1000 ms of it.
        val wakeup = System.currentTimeMillis() + 3_600_000
        repo.save("p", Placement("p", 0).apply { wakeupTime = wakeup; autoCached = true })
        play()
        assertEquals(listOf("onError p 1"), log)
        assertTrue(Math.abs(manager.retryAt.getValue("p") - wakeup) < 1000)
    }

    @Test
    fun withoutAnAdTheRequestCarriesTheVisionAggregate() {
        repo.save("p", Placement("p", 1).apply { headerBidding = true })
        repo.save("visionCookie", VisionCookie().apply { values["data_science_cache"] = "dsc" })
        val now = System.currentTimeMillis()
        repo.save("v1", AdRepository.ViewRecord("cr1", "ca1", "ad1", now - 3_600_000))
        // The views happened one hour and three days before now.
        repo.save("v2", AdRepository.ViewRecord("cr2", "ca1", "ad1", now - 3 * 86_400_000L))
        vision.enabled = true
        // The windows count in days. The 1-day window holds only the view from an hour ago; the
        // 7-day window holds both views.
        vision.aggregationTimeWindows = intArrayOf(1, 7)
        // The filter "other" has no data and comes out as an empty list.
        vision.aggregationFilters = arrayOf("campaign_details", "other")
        var sent: JsonObject? = null
        // Captures the request body before the call is made.
        manager.apiClient.adsApi = VungleApiClient.AdsApi { _, url, body -> sent = body; HttpApiCall(url, body) }

        play(BANNER)

        // Offline, the call fails with an unknown host: error 11.
        assertEquals(listOf("onError p 11"), log)
        val body = sent!!
        assertEquals(JsonParser.parseString("""{"placements":["p"],"header_bidding":true,"ad_size":"banner"}"""), body["request"])
        assertTrue(body["app"].isJsonNull)
        // last_time_viewed is in seconds: the newest view time in ms divided by 1000.
        val last = (now - 3_600_000) / 1000
        assertEquals(JsonParser.parseString("""{"data_science_cache":"dsc","aggregate":[
            {"window":1,"last_viewed_creative_id":"cr1","total_view_count":1,
             "campaign_details":[{"campaign_id":"ca1","view_count":1,"last_time_viewed":$last}],"other":[]},
            {"window":7,"last_viewed_creative_id":"cr1","total_view_count":2,
             "campaign_details":[{"campaign_id":"ca1","view_count":2,"last_time_viewed":$last}],"other":[]}]}"""),
            body.getAsJsonObject("user")["vision"])
    }

    @Test
    fun requestFailuresMapToErrorCodes() {
        val callback = AdRequestCallback(manager, dispatcher, PlacementRequest("p", VUNGLE_DEFAULT), null, 0)
        // UnknownHostException maps to 11, any other IOException to 20, and a non-IO failure to
        // 11.
        listOf(UnknownHostException(), IOException(), IllegalStateException()).forEach { callback.onFailure(null, it) }
        assertEquals(listOf("onError p 11", "onError p 20", "onError p 11"), log)
    }

    @Test
    fun willPlayRendersTheReplacementOrTheOriginalAd() {
        val play = PlayRequest("p", recorder(PlayListener::class.java, log), repo, AdConfig(BANNER))
        val original = Advertisement("orig")
        // A replacement ad is stored for the placement and rendered.
        PlayAdCallback(play, true, null, original).onResponse(null, ApiResponse(200, JsonParser.parseString("""{"ad":{"id":"new"}}""").asJsonObject))
        val replacement = repo.load("new", Advertisement::class.java).get()
        // The replacement is saved under the request's placement, with state 0 and the play
        // config's banner size.
        assertEquals(listOf("p", 0, BANNER), listOf(replacement.placementId, replacement.state, replacement.adConfig.adSize))
        // Without a usable replacement: error 1 when one was needed, else the original ad is rendered.
        PlayAdCallback(play, true, null, original).onResponse(null, ApiResponse(200, JsonParser.parseString("""{"ad":{}}""").asJsonObject))
        PlayAdCallback(play, true, null, original).onFailure(null, IOException())
        PlayAdCallback(play, false, null, original).onFailure(null, IOException())
        PlayAdCallback(play, false, null, original).onResponse(null, ApiResponse(500, null))
        assertEquals(listOf("onAdStart p", "onAdEnd p", "onError p 1", "onError p 1", "onAdStart p", "onAdEnd p", "onAdStart p", "onAdEnd p"), log)
    }
}
