package measure;

import java.util.Arrays;
import java.util.List;

/**
 * Nominal measure whose equality only depends on its levels.
 *
 * @see AbstractNominal
 */
public class Nominal extends AbstractNominal {
	public Nominal(List<String> levels) {
		super(levels);
	}
	
	@Override
	public boolean equals(Object o) {
		// Every Nominal comes from a list, so its values are always 0..n-1 and comparing levels is
		// enough.
		if (o instanceof Nominal) {
			Nominal nominal = (Nominal) o;
			return Arrays.equals(levels, nominal.levels);
		}
		
		return false;
	}
	
	@Override
	public String toString() {
		// Levels [a, b] print as "nominal[a, b]".
		return String.format("nominal%s", Arrays.toString(levels));
	}
}
