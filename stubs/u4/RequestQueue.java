// Stand-in for Volley's RequestQueue under the renamed package the code imports; the work is in the Volley stand-in.
package u4;

public class RequestQueue extends com.android.volley.RequestQueue {
}
