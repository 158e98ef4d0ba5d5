/*
 * Sends install referrers through Launch.install and checks the Firebase Analytics
 * campaign_details log line. Percent-encoded values must arrive decoded, keys absent from the
 * referrer must not be logged, and a key with no '=' must not drop the pairs before it.
 */
package com.quatevio.patients.lite.receiver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.quatevio.patients.lite.Launch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InstallReferrerTrackerTest {

  @Test
  public void storeCampaignReachesAnalyticsDecoded() throws Exception {
    String event = Launch.install("utm_source=google&utm_medium=cpc&utm_campaign=spring%20sale");
    assertNotNull("no campaign_details event logged", event);
    assertTrue(event, event.contains("source=google"));
    assertTrue(event, event.contains("medium=cpc"));
    assertTrue(event, event.contains("campaign=spring sale"));
    // The referrer has no utm_term or utm_content, so neither key may appear.
    assertFalse(event, event.contains("term="));
    assertFalse(event, event.contains("content="));
  }

  @Test
  public void pairWithoutValueKeepsTheCampaign() throws Exception {
    String event = Launch.install("utm_source=google&utm_medium");
    assertNotNull("no campaign_details event logged", event);
    assertTrue(event, event.contains("source=google"));
  }
}
