/*
 * Defines the attribute keywords of a work list as string constants; NbWorkitems and
 * NbNotifications start with a capital letter and type maps to the text gwftype.
 */
package ca.quavivex.workflow;

/**
 * Classe des mots clés relatifs à la liste d affichage
 * 
 *
 */
public class GalWorkList{
	public final static String name  = "name";
	public final static String description = "description";
	public final static String threshold = "threshold";
	public final static String persistantOID = "persistantOID";
	public final static String type  = "gwftype";
	public final static String owner  = "owner";
	public final static String NbWorkitems  = "NbWorkitems";
	public final static String NbNotifications  = "NbNotifications";
}
