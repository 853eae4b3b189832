/*
 * Calls LiveWebService at a local port with nothing listening and checks that the refused
 * connection comes back as a response tagged GET_AREA with NETWORK_ERROR, with no exception
 * thrown.
 */
package com.calvotro.myschool;

import com.calvotro.myschool.control.LiveWebService;
import com.calvotro.myschool.control.RequestID;
import com.calvotro.myschool.control.StatusCode;
import com.calvotro.myschool.managers.httpmanager.HTTPRequestResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    @Test
    public void refusedConnectionIsAnsweredWithNetworkError() {
        HTTPRequestResponse response = new LiveWebService("http://127.0.0.1:1").getAreas(1);

        assertEquals(RequestID.GET_AREA, response.getRequestID());
        assertEquals(StatusCode.NETWORK_ERROR, response.getStatusCode());
    }
}
