/*
 * Opens the process graph dialog for the selected portal objects. Their UIDs are stored in the
 * session under PortalUIDs before the dialog is activated, and any failure is silently ignored.
 */
package ca.quavivex.command.showepmprocessgraphcmd;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.pprnblcabase.command.LCABaseCommand;

public class GWFActivityInstance extends LCABaseCommand {

    public GWFActivityInstance() {
    }

    public void execute(CATSession session) {
        try {
            session.setVolatileProperty("PortalUIDs", getPortalUIDs(session));
            activateMultiObjectDialog(session, "showepmprocessgraphcmd", null, false);
        } catch (Exception ignored) {
        }
        return;
    }
}
