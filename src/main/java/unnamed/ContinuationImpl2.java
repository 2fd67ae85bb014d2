/*
 * Holds the suspended state of MainActivityViewModel.loadModel; invokeSuspend saves the incoming
 * result, sets the sign bit of label and calls loadModel again with null and this object.
 */
package unnamed;

public final class ContinuationImpl2 extends ContinuationBase {
    public int label;
    public final MainActivityViewModel owner;
    public Object result;
    public DownloadInfo collector;
    public JobHandle job;

    public ContinuationImpl2(MainActivityViewModel owner, ContinuationBase completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return owner.loadModel(null, this);
    }
}
