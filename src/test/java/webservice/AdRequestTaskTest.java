/*
 * Drives AdRequestTask against the local ad server through the http proxy setting, which each test
 * starts before and stops after. A helper runs one cached request and waits for its callback, so
 * the test can check repeat fetches, the served JSON and the codes reported on failure.
 */
package webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import adservice.AdServiceStub;

@RunWith(RobolectricTestRunner.class)
public class AdRequestTaskTest {

    private AdServiceStub adService;

    @Before
    public void startAdService() throws Exception {
        adService = new AdServiceStub("Ad", "http://www.ads.example/ad.png", "https://www.example.com", 1, "#000000", "#FFFFFF");
        adService.useAsHttpProxy();
    }

    @After
    public void stopAdService() {
        adService.stop();
    }

    /** Runs a request as ActivityMain.fetchAd does and returns what reached the callback. */
    private static Object request(int cacheSeconds) throws InterruptedException {
        // The callback may run on another thread, so answers pass through a blocking queue; poll
        // returns null if none comes within 10 seconds.
        final BlockingQueue<Object> answers = new LinkedBlockingQueue<>();
        AdRequestTask task = new AdRequestTask();
        task.setUrl("http://www.ads.example/service/adService.php?action=_readAd");
        task.setParams("params_ID");
        task.setCallback(new AdRequestTask.Callback() {
            @Override
            public void onFailure(int responseCode) {
                answers.add(responseCode);
            }

            @Override
            public void onSuccess(String responseText) {
                answers.add(responseText);
            }
        });
        task.setUseCache(true);
        task.setCacheSeconds(cacheSeconds);
        task.setCacheMode(2);
        task.setCallbackMode(2);
        task.execute();
        return answers.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void aStaleAnswerIsFetchedAgainAndFailuresReportTheirCode() throws Exception {
        // With a cache lifetime of 0 seconds the stored answer is already stale, so the repeated
        // request reaches the server again, making two ad requests.
        Object answer = request(0);
        assertEquals("Ad", new org.json.JSONArray((String) answer).getJSONObject(0).getString("text"));
        assertEquals(answer, request(0));
        assertEquals(2, adService.adRequests());

        adService.setStatus(503);
        assertEquals(503, request(0));
        adService.stop();
        // With the server stopped no status comes back, and the code reported is then below zero.
        assertTrue((Integer) request(0) < 0);
    }
}
