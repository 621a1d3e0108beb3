package resources;

public final class ResourceIds {
	/**
	 * All three constants are assigned in the static block, once at class load.
	 */
	public final static int resIdFirst;

	public final static int resIdSecond;

	public final static int resIdThird;

	static {
		resIdFirst = 2131820548;
		resIdSecond = 2131820826;
		resIdThird = 2131820838;
	}
}
