/* Stand-in for ILOG JViews Charts (ilog.views.*), written for EPM: the product registration a chart
   application makes at start. The stand-in needs no licence, so there is nothing to register. */
package ilog.views.util;

public class IlvProductUtil {

	public static void registerApplication(String name) {
	}
}
