package ca.quavivex.monitor;

/**
 * Position normalisee d'une activite sur la grille du moniteur de processus :
 * l'OID persistant de l'activite et ses coordonnees x et y.
 */
public class EPMProcessActivityLayout {

	private String oid = null;
	private int x = 0;
	private int y = 0;

	public void setOID( String theOID ) {
		this.oid = theOID;
	}

	public int getX() {
		return this.x;
	}

	public void setX( int theX ) {
		this.x = theX;
	}

	public int getY() {
		return this.y;
	}

	public void setY( int theY ) {
		this.y = theY;
	}
}
