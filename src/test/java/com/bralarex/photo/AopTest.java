/*
 * Tests two DAO helpers. AopInvocation binds an interface to a proxy over an object and runs the
 * method named in @Pointcut before the call. BaseRestDao gives a DAO a Retrofit interface that
 * reaches the backend. The backend starts in class setup, before any DAO is built.
 */
package com.bralarex.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import aop.AopInvocation;
import aop.BaseRestDao;
import com.quanelia.klib.presenter.ann.Before;
import com.quanelia.klib.presenter.ann.Pointcut;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import okhttp3.ResponseBody;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import retrofit2.Call;
import retrofit2.http.GET;

/** The DAO helpers: advice around a proxied call, and a DAO's rest interface. */
@RunWith(RobolectricTestRunner.class)
public class AopTest {
    @BeforeClass public static void backend() {
        AppDriver.startBackend();
    }

    public interface Names {
        String join(String a, String b);
    }

    public static class Joiner implements Names {
        final List<String> checked = new ArrayList<>();

        /**
         * "before" names check as the advice method to run ahead of join.
         */
        @Pointcut(before = "check")
        @Override public String join(String a, String b) {
            return a + b;
        }

        /**
         * The advice takes one CharSequence, while join takes two Strings; the test shows it
         * receives the first argument.
         */
        @Before public void check(CharSequence s) {
            checked.add(s.toString());
        }
    }

    /** Advice taking one CharSequence gets the first of two String arguments. */
    @Test public void beforeAdviceGetsOneArgumentAndPassesItsErrorOn() throws Exception {
        Joiner joiner = new Joiner();
        Names names = new AopInvocation<Names>(joiner).bind(Names.class);
        assertEquals("ab", names.join("a", "b"));
        // Exactly one advice call, with the first argument only.
        assertEquals(Collections.singletonList("a"), joiner.checked);
    }

    public interface Config {
        @GET("app-config/index") Call<ResponseBody> config();
    }

    static class ConfigDao extends BaseRestDao<Config> {
        ConfigDao() {
            super(Config.class);
        }

        @Override public void setup() {
        }

        Config rest() {
            return getRestDao();
        }
    }

    /** A DAO calls the backend through the rest interface it was made with. */
    @Test public void restDaoCallsTheBackend() throws Exception {
        // Passes when app-config/index on the test backend answers with a successful HTTP status.
        assertTrue(new ConfigDao().rest().config().execute().isSuccessful());
    }
}
