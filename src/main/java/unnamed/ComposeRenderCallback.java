/*
 * Stores the arguments of an EventLoop.render call and replays that call when invoked with a
 * ComposerScope and an Integer, then returns the CoroutineSingletons2 instance. The mode field
 * picks a switch branch, and each branch makes the same render call with the stored values.
 */
package unnamed;

public final class ComposeRenderCallback implements BiCallback {
   public final int mode;
   public final CompositionData composition;
   public final boolean enabled;
   public final Action onClickFirst;
   public final Action onClickSecond;
   public final boolean visible;
   public final Action onClickThird;
   public final Action onClickFourth;
   public final int flags;

   public ComposeRenderCallback(CompositionData composition, boolean enabled, Action onClickFirst, Action onClickSecond, boolean visible, Action onClickThird, Action onClickFourth, int flags, int mode) {
      this.mode = mode;
      this.composition = composition;
      this.enabled = enabled;
      this.onClickFirst = onClickFirst;
      this.onClickSecond = onClickSecond;
      this.visible = visible;
      this.onClickThird = onClickThird;
      this.onClickFourth = onClickFourth;
      this.flags = flags;
   }

   @Override
   public final Object invoke(Object first, Object second) {
      int mode = this.mode;
      CoroutineSingletons2 result = CoroutineSingletons2.INSTANCE;
      int flags = this.flags;
      switch(mode) {
      case 0: {
         ComposerScope composer = (ComposerScope)first;
         ((Integer)second).getClass();
         // Sets the lowest bit of the stored flags before passing them to updateChangedFlags, so
         // render gets the adjusted value rather than the raw field.
         int changedFlags = ObjectsUtil.updateChangedFlags(flags | 1);
         EventLoop.render(this.composition, this.enabled, this.onClickFirst, this.onClickSecond, this.visible, this.onClickThird, this.onClickFourth, composer, changedFlags);
         break;
      }
      default: {
         ComposerScope composer = (ComposerScope)first;
         ((Integer)second).getClass();
         int changedFlags = ObjectsUtil.updateChangedFlags(flags | 1);
         EventLoop.render(this.composition, this.enabled, this.onClickFirst, this.onClickSecond, this.visible, this.onClickThird, this.onClickFourth, composer, changedFlags);
      }
      }

      return result;
   }
}
