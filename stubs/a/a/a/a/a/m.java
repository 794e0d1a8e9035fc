package a.a.a.a.a;

/**
 * Stand-in for the licence library's callback (a licence server can't be had here): how the
 * checker answers. Only the member that the stand-in calls.
 */
public interface m {

	/* the licence is refused for the given reason */
	void a(int reason);
}
