package ca.quavivex.command.galforcefinish;

/**
 * <code><b>ca.quavivex.command.galforcefinish.GWFActivityInstance</b></code>.
 * <br><br><b>Description</b><br>
 * This class is the controller of the command on GWFActivityInstance.
 */
public class GWFActivityInstance extends GALForceFinishCommand{

}
