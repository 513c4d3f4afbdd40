package at.ac.garlario.cs.mis.lds.index.itree;

/**
 * An exception thrown during annotation generation or interval merging, if the respective intervals are incompatible
 */
public class IncompatibleIntervalsException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Checked exception, so callers of reduce must catch or declare it.
	 */
	public IncompatibleIntervalsException(String mess) {
		super(mess);
	}
}
