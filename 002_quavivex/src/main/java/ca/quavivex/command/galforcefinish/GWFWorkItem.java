package ca.quavivex.command.galforcefinish;

/**
 * <code><b>ca.quavivex.command.galforcefinish.GWFWorkItem</b></code>.
 * <br><br><b>Description</b><br>
 * This class is the controller of the command on GWFWorkItem.
 */
public class GWFWorkItem extends GALForceFinishCommand{

}
