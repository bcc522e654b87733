package com.evvolin.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EvvolinTest {
    @Rule
    public final TestRule server = TestServer.rule();

    private final List<List<Channel>> loaded = new ArrayList<>();

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    private void init() {
        Evvolin.setEvvolinLoadListener(loaded::add);
        TestServer.loadChannels();
    }

    @Test
    public void initLoadsTheServedChannels() {
        init();

        assertTrue(Evvolin.isCallCompleted);
        assertEquals(1, loaded.size());
        assertEquals(2, loaded.get(0).size());
        assertEquals(loaded.get(0), Evvolin.getChannelsList());
        List<Channel> news = Evvolin.getChannelInfo("VTV News");
        assertEquals(1, news.size());
        assertEquals("VTV News", news.get(0).getChannelName());
        assertEquals(Integer.valueOf(30), news.get(0).getVideoplayDurationForInterstital());
        assertTrue(news.get(0).getLivetvUrl().endsWith("/live/vtvnews.m3u8"));
        assertTrue(Evvolin.getChannelInfo("vtv news").isEmpty());
    }

    @Test
    public void aServerErrorOrNoServerGivesNull() {
        TestServer.channelsStatus = 500;
        init();
        assertEquals(1, loaded.size());
        assertNull(loaded.get(0));
        assertTrue(Evvolin.isCallCompleted);
        assertNull(Evvolin.getChannelsList());

        Evvolin.isCallCompleted = false;
        String base = System.getProperty("evvolin.api.url");
        System.setProperty("evvolin.api.url", "http://127.0.0.1:1/");
        try {
            init();
        } finally {
            System.setProperty("evvolin.api.url", base);
        }
        assertEquals(2, loaded.size());
        assertNull(loaded.get(1));
        assertTrue(Evvolin.isCallCompleted);
    }

    @Test
    public void loginPostsTheFormFields() throws Exception {
        ApiClient.getApiService().url_login("a@b.example", "secret").execute();

        assertTrue(TestServer.requests.contains("POST /userdetails/login email=a%40b.example&password=secret"));
    }
}
