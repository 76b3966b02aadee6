package measure;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;

import smile.data.measure.Measure;

/**
 * Base class of nominal measures that map integer values to string levels.
 */
public abstract class AbstractNominal implements Measure {
	/** The values. */
	final int[] values;
	/** The levels. */
	final String[] levels;
	/** The map from value to level. */
	final Map<Number, String> levelByValue;
	/** The map from level to value. */
	final Map<String, Number> valueByLevel;

	/** The flag if the values == indices. */
	final boolean identity;

	/**
	 * Constructor. Enumerating the levels with integers: [0, 1, 2, ...].
	 * @param levels an enumeration of items.
	 */
	public AbstractNominal(String...levels) {
		// Values are 0..n-1 here, so identity is always true for measures built this way.
		this(IntStream.range(0, levels.length).toArray(), levels);
	}
	
	/**
	 * Constructor. Enumerating the levels with integers: [0, 1, 2, ...].
	 * @param levels an enumeration of items.
	 */
	public AbstractNominal(List<String> levels) {
		// Delegates to the varargs constructor, so list order fixes each level's value: the first
		// item gets 0.
		this(levels.toArray(new String[0]));
	}
	
	/**
	 * Constructor. 
	 * @param values an array of numbers that the elements can take. 
	 * @param levels an enumeration of items.
	 */	
	public AbstractNominal(int[] values, String[] levels) {
		// A size mismatch throws before any field is assigned.
		if (values.length != levels.length)
			throw new IllegalArgumentException("The size of values and levels don't match");
		
		this.values = values;
		this.levels = levels;
		this.levelByValue = new HashMap<>();
		this.valueByLevel = new HashMap<>();
		
		// The boxed type stored in valueByLevel depends only on the level count: up to 128 levels
		// give Byte, up to 32768 give Short, more give Integer. Keys of levelByValue are always
		// Integer. With duplicate levels or values, the later pair wins in the map.
		if (levels.length <= Byte.MAX_VALUE + 1) {
	    		for (int i = 0; i < values.length; i++) {
	    			levelByValue.put(values[i], levels[i]);
	    			valueByLevel.put(levels[i], (byte) values[i]);
	    		}
		} else if (levels.length <= Short.MAX_VALUE + 1) {
    			for (int i = 0; i < values.length; i++) {
    				levelByValue.put(values[i], levels[i]);
    				valueByLevel.put(levels[i], (short) values[i]);
    			}			
		} else {
    			for (int i = 0; i < values.length; i++) {
    				levelByValue.put(values[i], levels[i]);
    				valueByLevel.put(levels[i], values[i]);
    			}			
		}
		
		// Identity holds when values[i] == i for every i, e.g. {0, 1, 2}; {1, 2, 3} does not. An
		// empty array counts as identity.
		boolean identity = true;
		for (int i = 0; i < values.length; i++) {
			if (values[i] != i) {
				identity = false;
				break;
			}
		}
		
		this.identity = identity;
	}

	/**
	 * Returns the level index of given level.
	 * @param value the level.
	 * @return the level index.
	 */
	public int indexOf(int value) {
		int index = value;
		
		// Only non-identity measures are searched and checked; the first matching position is
		// returned.
		if (!identity) {
			for (index = 0; index < values.length; index++) {
				if (values[index] == value) {
					break;
				}
			}
			if (index == values.length) {
				throw new IllegalArgumentException("Invalid level: " + value);
			}
		}
		
		return index;
	}

	/**
	 * Lookup boxes the int to Integer, matching the stored keys; an unknown value gives null.
	 */
	public String levelOf(int value) {
		return levelByValue.get(value);
	}
	/**
	 * Returns a Byte, Short or Integer by level count, or null for an unknown level.
	 */
	public Number valueOf(String level) {
		return valueByLevel.get(level);
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof AbstractNominal) {
			AbstractNominal nominal = (AbstractNominal) o;
			return Arrays.equals(levels, nominal.levels)
					&& Arrays.equals(values, nominal.values);
		}
		
		return false;
	}
	
	/**
	 * Returns the number of levels.
	 * @return the number of levels.
	 */
	public int size() {
		return levels.length;
	}

	/**
	 * Any Number is truncated to int first, e.g. 2.7 reads as level 2; a non-Number throws
	 * ClassCastException.
	 */
	@Override
	public String u(Object o) {
		return levelOf(((Number) o).intValue());
	}
}
