/*
 * Checks that RequestFactory maps each known integer request code to a creator and an unknown code
 * to null. For a few codes, the creator type switches on session auth, an apx preference and a
 * first-time OOB flag held in an MFA container. Setup clears the configuration and installs this
 * test's MFA container in the session. Teardown turns session auth back off, because the session
 * singleton outlives each test. The last test drives one creator end to end into a Volley request.
 */
package app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.banking.bankinglibrary.model.datacontainer.MFADataContainer;
import com.banking.bankinglibrary.model.request.*;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.utils.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import session.UserSession;

@RunWith(RobolectricTestRunner.class)
public class RequestFactoryTest {

    /**
     * JUnit builds a new instance for each test, so a flag set on this container in one test does
     * not carry into the next.
     */
    private final MFADataContainer mfa = new MFADataContainer();

    @Before
    public void setUp() {
        ConfigurationAccess.clearConfiguration();
        // The OOB and password variants read the first-time flag from the container installed
        // here, as the third test shows.
        UserSession.getInstance().setDataContainer(mfa);
    }

    @After
    public void tearDown() {
        // The session singleton keeps this flag across tests, so it is reset here even when a test
        // fails.
        UserSession.getInstance().setSessionAuthEnabled(false);
    }

    @Test
    public void everyCodeGivesItsCreatorAndAnUnknownOneNull() {
        // Each of these codes must yield a non-null creator; 1001 is in none of them and must
        // yield null.
        int[] codes = {1025, 1059, 1002, 1003, 1007, 1005, 1008, 1009, 1011, 1013, 1014, 1015, 1016, 1017, 1018,
                1019, 1004, 1006, 1022, 1023, 1024, 1026, 1027, 1028, 1029, 1103, 1104, 1105, 1042, 1031, 1032, 1033,
                1034, 1035, 1036, 1037, 1038, 1039, 1040, 1041, 1043, 1044, 1045, 1046, 1047, 1048, 1049, 1050, 2025,
                1051, 1052, 1053, 1054, 1056, 1057, 1058, 1114, 1060, 1061, 1062, 1063, 1064, 1066, 1067, 1068, 1069,
                1075, 1113, 1070, 1071, 1076, 1077, 1080, 1078, 1083, 1073, 1065, 1092, 1074, 1079, 1085, 1081, 1082,
                1086, 1093, 1087, 1088, 1089, 1090, 1091, 1099, 1097, 1098, 1095, 1096, 1094, 1100, 1101, 1102, 2015,
                2016, 2017, 2018, 2019, 2020, 2021, 2023, 2024, 2022, 2012};
        for (int code : codes) {
            assertNotNull("code " + code, RequestFactory.createRequest(code));
        }
        assertNull(RequestFactory.createRequest(1001));
        // The creator for code 1095 carries the relative path messages-optout.
        assertEquals("messages-optout", RequestFactory.createRequest(1095).getPath());
    }

    @Test
    public void signInVariantFollowsOtpSessionAuthAndApxPreference() {
        // With session auth off and the apx preference unset, codes 1025 and 1059 give their plain
        // sign-in requests.
        assertTrue(RequestFactory.createRequest(1025) instanceof AuthTokenRequest);
        assertTrue(RequestFactory.createRequest(1059) instanceof AuthTokenAlternateRequest);
        // The session is one object under both names.
        f8.UserSession.getInstance().setSessionAuthEnabled(true);
        // Session auth alone switches 1025 to the apx request and leaves 1059 unchanged; 1059
        // switches only once apxAuthenticationEnabled is also true.
        assertTrue(RequestFactory.createRequest(1025) instanceof APXInitialAuthenticationRequest);
        assertTrue(RequestFactory.createRequest(1059) instanceof AuthTokenAlternateRequest);
        PreferenceUtils.putBoolean("apxAuthenticationEnabled", true);
        assertTrue(RequestFactory.createRequest(1059) instanceof APXInitialAuthenticationRequest);
    }

    @Test
    public void oobAndPasswordVariantsFollowFirstTimeUserAndApx() {
        assertTrue(RequestFactory.createRequest(1027) instanceof InitiateOOBRequest);
        assertTrue(RequestFactory.createRequest(1057) instanceof ChangePasswordRequest);
        // With apx on, 1027 and 1057 give their apx variants; marking the user as a first-time OOB
        // user brings back the plain variants, so that flag overrides the preference.
        PreferenceUtils.putBoolean("apxAuthenticationEnabled", true);
        assertTrue(RequestFactory.createRequest(1027) instanceof APXInitiateOOBRequest);
        assertTrue(RequestFactory.createRequest(1057) instanceof APXChangePasswordRequest);
        mfa.setFirstTimeOOBUser(true);
        assertTrue(RequestFactory.createRequest(1027) instanceof InitiateOOBRequest);
        assertTrue(RequestFactory.createRequest(1057) instanceof ChangePasswordRequest);
    }

    @Test
    public void creatorBuildsItsRequestFromTheConfiguredBaseUrlAndTheBean() {
        // The token is cleared right after the build, yet the header still reads t1, which shows
        // the header is captured when the request is built.
        UserSession.getInstance().setAccessToken("t1");
        com.android.volley.Request<String> request =
                RequestFactory.createRequest(1006).createRequest(new BaseInfoObj(1006), r -> { }, e -> { });
        UserSession.getInstance().setAccessToken(null);
        // The URL is the configured base (server plus /apigee/) joined with the path logout; the
        // method is POST, and an empty bean serializes to {}.
        assertEquals(System.getProperty("bank.server.url") + "/apigee/logout", request.getUrl());
        assertEquals(com.android.volley.Request.Method.POST, request.getMethod());
        assertEquals("Bearer t1", request.getHeaders().get("Authorization"));
        assertEquals("{}", new String(request.getBody()));
    }
}
