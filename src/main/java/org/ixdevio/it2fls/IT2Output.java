package org.ixdevio.it2fls;

// helper class for a named output variable
public class IT2Output {
	private String name;
	
	/**
	 * The name is set only here; there is no setter.
	 */
	public IT2Output(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
}
