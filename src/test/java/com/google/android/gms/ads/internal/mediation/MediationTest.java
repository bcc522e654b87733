/*
 * Robolectric tests for the mediation runners in this ads package. zzm tries the networks'
 * adapters in turn, and zzj runs them all on a thread pool. Both take a list of
 * MediationAdNetworkInfo and return a zzg whose zzdmi holds the outcome code. The creator field
 * maps each adapter class name to a code from the codes table and records the sizes it is asked
 * for and the adapters destroyed, so tests can see which adapter won, which were released and
 * which size was chosen. A global flag set through zzy.zzrd() changes the failure code and is
 * reset after every test. The last test checks two provider factories.
 */
package com.google.android.gms.ads.internal.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;

import com.evvolin.lib.TestServer;
import com.google.android.gms.ads.internal.client.AdSizeParcel;
import com.google.android.gms.ads.internal.client.zzy;
import com.google.android.gms.ads.internal.csi.Ticker;
import com.google.android.gms.ads.internal.mediation.client.IAdapterCreator;
import com.google.android.gms.ads.internal.mediation.client.IMediationAdapter;
import com.google.android.gms.ads.internal.request.AdRequestInfoParcel;
import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;
import com.google.android.gms.ads.internal.util.future.ListenableFuture;
import com.google.android.gms.ads.internal.util.future.ListeningExecutorService;
import com.google.android.gms.ads.internal.zzbt;
import com.google.android.gms.ads.nonagon.ad.event.ListenerPair;
import com.google.android.gms.ads.nonagon.render.RenderResultAccumulator;
import com.google.android.gms.ads.nonagon.util.concurrent.TaskGraph;
import com.google.android.gms.ads.nonagon.util.concurrent.zzt;
import com.google.android.gms.ads.nonagon.util.concurrent.zzu;
import com.google.android.gms.ads.nonagon.util.net.UrlPinger;
import com.google.android.gms.ads.nonagon.util.net.zza;
import com.google.android.gms.common.util.DefaultClock;
import com.google.android.gms.internal.ads.zzxh;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class MediationTest {
    /**
     * BANNER and RECTANGLE are fixed instances, so assertSame can tell which alternative size was
     * passed on.
     */
    private static final AdSizeParcel BANNER = new AdSizeParcel(320, 50, null);
    private static final AdSizeParcel RECTANGLE = new AdSizeParcel(300, 250, null);

    /** Each adapter class name's result code; a name not here has no adapter. */
    private final Map<String, Integer> codes = new HashMap<>();
    /**
     * Both lists are written from the parallel runner's pool threads, hence the copy-on-write
     * lists.
     */
    private final List<String> destroyed = new CopyOnWriteArrayList<>();
    private final List<AdSizeParcel> sizes = new CopyOnWriteArrayList<>();
    private final Ticker ticker = new Ticker();
    /**
     * Runs inside loadAd before the code is returned. This lets a test cancel a run mid-load or
     * hold one adapter back.
     */
    private Consumer<String> whileLoading = className -> { };

    /**
     * A name missing from codes yields no adapter at all, which the runners report differently
     * from a failed load.
     */
    private final IAdapterCreator creator = className -> !codes.containsKey(className) ? null : new IMediationAdapter() {
        @Override
        public int loadAd(AdSizeParcel adSize, long timeLeftMillis) {
            sizes.add(adSize);
            whileLoading.accept(className);
            // The code is read at load time, so changes made to codes after a runner is built
            // still apply.
            return codes.get(className);
        }

        @Override
        public void destroy() {
            destroyed.add(className);
        }
    };

    @After
    public void flagOff() {
        // The flag lives in shared state that outlives the test, so it is turned off again to keep
        // later tests on the default codes.
        zzy.zzrd().zza(zzxh.zzcyb, false);
    }

    private static List<MediationAdNetworkInfo> networks() {
        // Adapters are tried in the order a1, a2, b1.
        return Arrays.asList(new MediationAdNetworkInfo("first", Arrays.asList("a1", "a2")),
                new MediationAdNetworkInfo("second", Collections.singletonList("b1")));
    }

    private zzm oneByOne(String adUnitId) {
        // The request's own size is 320x50, with BANNER and RECTANGLE as alternatives. The ad unit
        // id may add a size suffix.
        AdRequestInfoParcel request = new AdRequestInfoParcel(new AdSizeParcel(320, 50, new AdSizeParcel[]{BANNER, RECTANGLE}));
        return new zzm(TestServer.context(), request, creator, new MediationConfig(), false, false, adUnitId,
                SystemClock.elapsedRealtime(), 10_000, ticker, false);
    }

    private zzj parallel() {
        // A cached pool gives each adapter load its own thread.
        return new zzj(TestServer.context(), new AdRequestInfoParcel(BANNER), creator, new MediationConfig(), false, false,
                SystemClock.elapsedRealtime(), 10_000, false, new ListeningExecutorService(Executors.newCachedThreadPool()));
    }

    @Test
    public void oneByOneReturnsTheFirstSuccess() {
        codes.put("a1", 3);
        codes.put("a2", 0);
        codes.put("b1", 0);
        zzm mediation = oneByOne("unit");

        // a1 fails with 3 and a2 succeeds, so a2 is reported as the winner and a1 as the failure.
        zzg result = mediation.zzh(networks());

        assertEquals(0, result.zzdmi);
        assertEquals("a2", ticker.getParam("mediation_network_succeed"));
        assertEquals("a1", ticker.getParam("mediation_networks_fail"));
        assertEquals(2, mediation.zzun().size());
        // Both attempts are kept, with the winning result last.
        assertSame(result, mediation.zzun().get(1));
        TestServer.pump();
        // Only the losing adapter is destroyed, and only once the looper has run; a2's adapter is
        // kept.
        assertEquals(Collections.singletonList("a1"), destroyed);
    }

    @Test
    public void whenAllFailTheCodeFollowsTheFlag() {
        codes.put("a1", 3);
        codes.put("b1", 2);
        // With the flag off, any failure gives 1, even when the network list is empty.
        assertEquals(1, oneByOne("unit").zzh(networks()).zzdmi);
        assertEquals(1, oneByOne("unit").zzh(Collections.<MediationAdNetworkInfo>emptyList()).zzdmi);

        zzy.zzrd().zza(zzxh.zzcyb, true);
        // With the flag on, a1 gives 3, a2 has no adapter, b1 gives 2, and the result is 2.
        // Without b1 the result becomes ERROR_NO_ADAPTER. In both cases it matches b1, the last
        // adapter tried.
        assertEquals(2, oneByOne("unit").zzh(networks()).zzdmi);
        codes.remove("b1");
        assertEquals(zzd.ERROR_NO_ADAPTER, oneByOne("unit").zzh(networks()).zzdmi);
        // a2 is listed as failed even though it never had an adapter.
        assertEquals("a1,a2,b1", ticker.getParam("mediation_networks_fail"));
    }

    @Test
    public void cancelStopsTheRunAndItsRequest() {
        codes.put("a1", 0);
        zzm before = oneByOne("unit");
        before.cancel();
        // When cancelled before the run, the code is -1 and no result is kept.
        assertEquals(-1, before.zzh(networks()).zzdmi);
        assertTrue(before.zzun().isEmpty());

        zzm during = oneByOne("unit");
        // Cancelling from inside a1's load makes the run return -1 even though a1 answers 0, and
        // that attempt is stored with -1.
        whileLoading = className -> during.cancel();
        assertEquals(-1, during.zzh(networks()).zzdmi);
        assertEquals(1, during.zzun().size());
        assertEquals(-1, during.zzun().get(0).zzdmi);
    }

    @Test
    public void theSizeInTheAdUnitIdIsChosen() {
        codes.put("a1", 0);
        oneByOne("unit/300x250").zzh(networks());
        oneByOne("unit").zzh(networks());
        oneByOne("unit/728x90").zzh(networks());

        // "unit/300x250" picks the RECTANGLE alternative itself. "unit" and "unit/728x90", which
        // matches no alternative, both get a new 320-wide size rather than one of the two
        // constants.
        assertSame(RECTANGLE, sizes.get(0));
        assertEquals(Arrays.asList(320, 320), Arrays.asList(sizes.get(1).width, sizes.get(2).width));
        assertTrue(sizes.get(1) != BANNER && sizes.get(1) != RECTANGLE);
    }

    @Test
    public void parallelReturnsTheFirstSuccessAndCancelsTheRest() throws Exception {
        CountDownLatch slow = new CountDownLatch(1);
        codes.put("a1", 3);
        codes.put("a2", 0);
        codes.put("b1", 0);
        zzj mediation = parallel();
        // b1 blocks for up to 5 s on the latch, so a2's success comes first.
        whileLoading = className -> {
            if (className.equals("b1")) {
                try {
                    slow.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        };

        zzg result = mediation.zzh(networks());

        assertEquals(0, result.zzdmi);
        // All three adapters were started, though only one result is returned.
        assertEquals(3, mediation.requests.size());
        slow.countDown();
        int cancelled = 0;
        for (ListenableFuture future : mediation.requests.keySet()) {
            zzg other = (zzg) future.get(5, TimeUnit.SECONDS);
            // Counts the other requests that ended with -1. a1 fails with its own code 3, so b1,
            // still blocked when a2 won, is the one expected to end cancelled.
            cancelled += other != result && other.zzdmi == -1 ? 1 : 0;
        }
        assertTrue(cancelled >= 1);
        assertTrue(mediation.zzun().contains(result));
    }

    @Test
    public void parallelFailuresAndCancel() {
        codes.put("a1", 3);
        codes.put("a2", 3);
        assertEquals(1, parallel().zzh(networks()).zzdmi);
        zzy.zzrd().zza(zzxh.zzcyb, true);
        // With the flag on, the outcome depends on thread timing, so either a1's 3 or b1's missing
        // adapter is accepted.
        assertTrue(Arrays.asList(3, zzd.ERROR_NO_ADAPTER).contains(parallel().zzh(networks()).zzdmi));

        zzj cancelled = parallel();
        cancelled.cancel();
        assertEquals(-1, cancelled.zzh(networks()).zzdmi);
    }

    @Test
    public void theProvidersBuildANewObjectEachTime() {
        ListeningExecutorService executor = new ListeningExecutorService(Runnable::run);
        ScheduledExecutorService scheduled = Executors.newSingleThreadScheduledExecutor();
        Set<ListenerPair<zzt>> listeners = Collections.emptySet();
        // zzp wraps three suppliers, and every get builds a new TaskGraph from their current
        // values.
        zzu graphs = zzu.zzp(() -> executor, () -> scheduled, () -> listeners);
        TaskGraph graph = (TaskGraph) graphs.get();
        assertSame(executor, graph.executorService);
        assertSame(scheduled, graph.scheduledExecutorService);
        assertSame(listeners, graph.listeners);
        assertNotSame(graph, graphs.get());
        // Shut down so the scheduler thread does not outlive the test.
        scheduled.shutdown();

        Context context = TestServer.context();
        zza pingers = zza.zzb(() -> context, () -> Runnable::run, RenderResultAccumulator::new,
                () -> new VersionInfoParcel("afma-20.1"), () -> "agent", () -> "https://content.example/", DefaultClock::getInstance);
        UrlPinger pinger = (UrlPinger) pingers.get();
        // The HTTP pinger's user agent is built from the context and the version string. The plain
        // userAgent and contentUrl pass through unchanged.
        assertEquals(zzbt.zzll().zzi(context, "afma-20.1"), pinger.httpUrlPinger.userAgent);
        assertTrue(pinger.httpUrlPinger.userAgent.contains("afma-20.1"));
        assertEquals("agent", pinger.userAgent);
        assertEquals("https://content.example/", pinger.contentUrl);
        assertNotSame(pinger, pingers.get());
    }
}
