/*
 * Reacts to a t71 value passed to l by comparing its a() flag with the stored j22 state's b().
 * Only when the two differ does it write the new flag into state.f and run o3.d0 or o3.I. A true
 * flag with a route available also launches an aa block through sv.B on the stored ah0. A false
 * flag calls launcher.g(null). The method always returns o74.a.
 */
package unnamed;

public final class ComposeHandler implements ha1 {
    public final j22 scope;
    public final boolean enabled;
    public final boolean pending;
    public final f04 config;
    public final a04 router;
    public final tn1 selector;
    public final en2 navigator;
    public final rz3 launcher;
    public final ah0 coroutineScope;
    public final lu callback;


    public ComposeHandler(j22 scope, boolean enabled, boolean pending, f04 config, a04 router, tn1 selector, en2 navigator, rz3 launcher, ah0 coroutineScope, lu callback) {
        this.scope = scope;
        this.enabled = enabled;
        this.pending = pending;
        this.config = config;
        this.router = router;
        this.selector = selector;
        this.navigator = navigator;
        this.launcher = launcher;
        this.coroutineScope = coroutineScope;
        this.callback = callback;
    }

    @Override
    public final Object l(Object obj) {
        t71 focusState = (t71) obj;

        j22 state = this.scope;

        // When the flag is unchanged, nothing runs, so repeated equal values have no effect.
        if (state.b() != focusState.a()) {
            boolean b = focusState.a();

            // Written first; the state.b() call on the next check is made after this write.
            state.f.setValue(Boolean.valueOf(b));

            // o3.d0 runs only when state.b() is true, enabled is set and pending is false. Every
            // other combination calls o3.I instead.
            if (state.b() && this.enabled && !this.pending) {
                f04 pageFrame = this.config;
                a04 router = this.router;
                tn1 selector = this.selector;
                en2 navigator = this.navigator;


                o3.d0(pageFrame, state, router, selector, navigator);
            } else {
                o3.I(state);
            }

            if (focusState.a()) {
                // A launch happens only when the new flag is true and state.d() returns a non-null
                // r04.
                r04 route = state.d();
                if (route != null) {
                    ah0 launchScope = this.coroutineScope;
                    lu callback = this.callback;
                    a04 router = this.router;
                    en2 navigator = this.navigator;

                    aa swipeActionHandler = new aa(callback, router, state, route, navigator, null, 7);
                    sv.B(launchScope, null, null, swipeActionHandler, 3);
                }
            }

            if (!focusState.a()) {
                // Runs after the o3 call whenever the new flag is false.
                this.launcher.g(null);
            }
        }

        return o74.a;
    }
}
