package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

import androidx.compose.material3.SnackbarResult;
import androidx.compose.material3.SwipeToDismissBoxState;
import androidx.compose.material3.SwipeToDismissBoxValue;
import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptySet;
import kotlin.coroutines.Continuation;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.MutableStateFlow;

/**
 * One coroutine body class for unrelated tasks. caseId selects the body: 0, 4 to 7 and 12 each
 * have their own branch, and any other value runs the default branch, which create builds as 13.
 * firstArg and secondArg hold the captured values or the lambda parameter, and their types depend
 * on caseId.
 */
public final class MultiTaskSuspendLambda extends CoroutineLambda implements Function2<Object, Object, Object> {
    public final int caseId;
    public Object firstArg;
    public final Object secondArg;

    /**
     * Constructor for bodies that capture two values. caseId must match the branch that expects
     * these argument types.
     */
    public MultiTaskSuspendLambda(Object firstArg, Object secondArg, Continuation continuation, int i) {
        super(2, continuation);
        this.caseId = i;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    /**
     * Builds a fresh instance through create and runs it at once. Cases 4, 5 and the
     * default discard the body's return value and return Unit instead.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.caseId;
        Unit coroutineSingletons = Unit.INSTANCE;
        switch (i) {
            case 0:
                return ((MultiTaskSuspendLambda) create((Continuation) obj2, (SnackbarResult) obj)).invokeSuspend(coroutineSingletons);
            case 4:
                ((MultiTaskSuspendLambda) create((Continuation) obj2, (CoroutineScope) obj)).invokeSuspend(coroutineSingletons);
                return coroutineSingletons;
            case 5:
                ((MultiTaskSuspendLambda) create((Continuation) obj2, (CoroutineScope) obj)).invokeSuspend(coroutineSingletons);
                return coroutineSingletons;
            case 6:
                ((MultiTaskSuspendLambda) create((Continuation) obj2, (CoroutineScope) obj)).invokeSuspend(coroutineSingletons);
                throw null;
            case 7:
                return ((MultiTaskSuspendLambda) create((Continuation) obj2, (CoroutineScope) obj)).invokeSuspend(coroutineSingletons);
            case 12:
                return ((MultiTaskSuspendLambda) create((Continuation) obj2, (MutablePreferences) obj)).invokeSuspend(coroutineSingletons);
            default:
                ((MultiTaskSuspendLambda) create((Continuation) obj2, (CoroutineScope) obj)).invokeSuspend(coroutineSingletons);
                return coroutineSingletons;
        }
    }

    /**
     * For parameter-taking bodies (0, 6, 12), the incoming argument is stored in firstArg
     * after construction. The other bodies ignore the argument and reuse this instance's firstArg
     * as their first capture.
     */
    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        int i = this.caseId;
        Object obj2 = this.secondArg;
        switch (i) {
            case 0:
                MultiTaskSuspendLambda multiTaskSuspendLambda = new MultiTaskSuspendLambda((Job) obj2, continuation, 0);
                multiTaskSuspendLambda.firstArg = obj;
                return multiTaskSuspendLambda;
            case 4:
                return new MultiTaskSuspendLambda((MainActivityViewModel) this.firstArg, (Uri) obj2, continuation, 4);
            case 5:
                return new MultiTaskSuspendLambda((MainActivityViewModel) this.firstArg, (ChatMessage) obj2, continuation, 5);
            case 6:
                MultiTaskSuspendLambda multiTaskSuspendLambda5 = new MultiTaskSuspendLambda(obj2, continuation, 6);
                multiTaskSuspendLambda5.firstArg = obj;
                return multiTaskSuspendLambda5;
            case 7:
                return new MultiTaskSuspendLambda((Context) this.firstArg, (Uri) obj2, continuation, 7);
            case 12:
                MultiTaskSuspendLambda multiTaskSuspendLambda8 = new MultiTaskSuspendLambda((Set) obj2, continuation, 12);
                multiTaskSuspendLambda8.firstArg = obj;
                return multiTaskSuspendLambda8;
            default:
                return new MultiTaskSuspendLambda((SwipeToDismissBoxState) this.firstArg, (Function1) obj2, continuation, 13);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            // Every branch calls throwOnFailure on the resume value first, so a failed result is
            // rethrown before any work. Anything thrown leaves through rethrow at the bottom.
            int i = this.caseId;
            boolean z = true;
            Unit coroutineSingletons = Unit.INSTANCE;
            Object obj2 = this.secondArg;
            switch (i) {
                case 0:
                    SnackbarResult snackbarResult = (SnackbarResult) this.firstArg;
                    ResultKt.throwOnFailure(obj);
                    // Returns false when the undo action was taken, after cancelling the captured
                    // job. Any other snackbar result returns true.
                    if (snackbarResult == SnackbarResult.ActionPerformed) {
                        Log.d("ChatScreen", "Undo chat deletion clicked");
                        ((Job) obj2).cancel(null);
                        z = false;
                    } else {
                        Log.w("ChatScreen", "Snackbar dismissed");
                    }
                    return Boolean.valueOf(z);
                case 4: {
                    // Decodes the picked image, applies its EXIF rotation, downscales it, writes
                    // it as a JPEG and publishes the new path.
                    MainActivityViewModel mainActivityViewModel = (MainActivityViewModel) this.firstArg;
                    Uri uri = (Uri) obj2;
                    ResultKt.throwOnFailure(obj);
                    try {
                        MutableStateFlow<String> mutableStringState = mainActivityViewModel._pendingRequest;
                        Context context = mainActivityViewModel.app;
                        InputStream openInputStream = context.getContentResolver().openInputStream(uri);
                        // A missing stream or an undecodable image ends the task without touching
                        // any state.
                        if (openInputStream == null) {
                            return coroutineSingletons;
                        }
                        Bitmap decodeStream;
                        try {
                            decodeStream = BitmapFactory.decodeStream(openInputStream);
                        } catch (Throwable th) {
                            CloseableKt.closeFinally(openInputStream, th);
                            throw th;
                        }
                        openInputStream.close();
                        if (decodeStream == null) {
                            return coroutineSingletons;
                        }
                        int attributeInt;
                        // The first stream was consumed by decoding, so EXIF is read from a second
                        // stream. If that stream is missing, orientation 1, meaning no rotation,
                        // is assumed.
                        InputStream openInputStream2 = context.getContentResolver().openInputStream(uri);
                        if (openInputStream2 == null) {
                            attributeInt = 1;
                        } else {
                            try {
                                attributeInt = new ExifInterface(openInputStream2).getAttributeInt("Orientation", 1);
                            } catch (Throwable th) {
                                CloseableKt.closeFinally(openInputStream2, th);
                                throw th;
                            }
                            openInputStream2.close();
                        }
                        float f = 0.0f;
                        // EXIF orientations 3, 6 and 8 map to 180, 90 and 270 degrees. The
                        // mirrored orientations get no transform.
                        if (attributeInt == 3) {
                            f = 180.0f;
                        } else if (attributeInt == 6) {
                            f = 90.0f;
                        } else if (attributeInt == 8) {
                            f = 270.0f;
                        }
                        if (f != 0.0f) {
                            Matrix matrix = new Matrix();
                            matrix.postRotate(f);
                            decodeStream = Bitmap.createBitmap(decodeStream, 0, 0, decodeStream.getWidth(), decodeStream.getHeight(), matrix, true);
                        }
                        AppSettings chatImageSettings = mainActivityViewModel.settingsState.getValue();
                        // Falls back to 512 when no settings are present.
                        int i3 = chatImageSettings != null ? chatImageSettings.imageResizeSize : 512;
                        int width = decodeStream.getWidth();
                        int height = decodeStream.getHeight();
                        if (width > i3 || height > i3) {
                            // Keeps the aspect ratio. Example: 2000×1000 with a limit of 512 gives
                            // a factor of 0.256 and a size of 512×256. The int casts truncate.
                            float max = (float) i3 / Math.max(width, height);
                            decodeStream = Bitmap.createScaledBitmap(decodeStream, (int) (width * max), (int) (height * max), true);
                        }
                        File file = new File(context.getFilesDir(), "chatImages");
                        file.mkdirs();
                        File file2 = new File(file, "img_" + System.currentTimeMillis() + ".jpg");
                        FileOutputStream fileOutputStream = new FileOutputStream(file2);
                        try {
                            decodeStream.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
                        } catch (Throwable th) {
                            CloseableKt.closeFinally(fileOutputStream, th);
                            throw th;
                        }
                        fileOutputStream.close();
                        // The old path is read before the new one is published so the old file can
                        // be deleted afterwards. It must be non-null here.
                        String str = mutableStringState.getValue();
                        String absolutePath = file2.getAbsolutePath();
                        mutableStringState.setValue(absolutePath);
                        mainActivityViewModel.pendingSpeech.setValue(Boolean.FALSE);
                        // Remove the previously saved image, if any.
                        if (str.length() > 0) {
                            new File(str).delete();
                        }
                        return coroutineSingletons;
                    } catch (Exception e) {
                        // Any exception is logged, the flag is cleared as on success, and a string
                        // resource is emitted on requestEvents.
                        Log.e("MainActivityVM", "Failed to save selected image", e);
                        mainActivityViewModel.pendingSpeech.setValue(Boolean.FALSE);
                        MutableSharedFlow<String> mutableSharedFlowImpl = mainActivityViewModel.requestEvents;
                        String string = mainActivityViewModel.app.getString(2131427409);
                        mutableSharedFlowImpl.tryEmit(string);
                        return coroutineSingletons;
                    }
                }
                case 5:
                    ResultKt.throwOnFailure(obj);
                    TextToSpeech textToSpeech = ((MainActivityViewModel) this.firstArg).textToSpeech;
                    ChatMessage speechRequest = (ChatMessage) obj2;
                    // Queue mode 0 is TextToSpeech.QUEUE_FLUSH, which drops pending utterances.
                    // The speak result is only logged.
                    Log.d("MainActivityVM", "Text to speech result: " + textToSpeech.speak(speechRequest.text, 0, null, String.valueOf(speechRequest.id)));
                    return coroutineSingletons;
                case 6:
                    ResultKt.throwOnFailure(obj);
                    CoroutineScope coroutineScope = (CoroutineScope) this.firstArg;
                    throw null;
                case 7:
                    ResultKt.throwOnFailure(obj);
                    // Returns the display name of a content URI. It gives an empty string when the
                    // cursor is null or empty, the column is missing, or the value is null.
                    Context context3 = (Context) this.firstArg;
                    Cursor query = context3.getContentResolver().query((Uri) obj2, null, null, null, null);
                    String str2 = "";
                    if (query != null) {
                        try {
                            if (query.moveToFirst()) {
                                int columnIndex = query.getColumnIndex("_display_name");
                                if (columnIndex != -1) {
                                    str2 = query.getString(columnIndex);
                                }
                            }
                        } catch (Throwable th) {
                            CloseableKt.closeFinally(query, th);
                            throw th;
                        }
                        query.close();
                    }
                    return str2 == null ? "" : str2;
                case 12:
                    ResultKt.throwOnFailure(obj);
                    // Collects the names of all keys currently in the request.
                    Iterable iterable2 = (Iterable) ((MutablePreferences) this.firstArg).asMap().keySet();
                    ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable2, 10));
                    Iterator it2 = iterable2.iterator();
                    while (it2.hasNext()) {
                        arrayList.add(((Preferences.Key) it2.next()).getName());
                    }
                    Set set = (Set) obj2;
                    // Returns true when the set is the EmptySet singleton or holds a name missing
                    // from the request. Any other empty set, or one whose names are all present,
                    // gives false. Example: keys {a, b}, with {a, c} true and {a} false.
                    if (set != EmptySet.INSTANCE) {
                        Iterable iterable3 = (Iterable) set;
                        if (!(iterable3 instanceof Collection) || !((Collection) iterable3).isEmpty()) {
                            Iterator it3 = iterable3.iterator();
                            while (it3.hasNext()) {
                                if (!arrayList.contains((String) it3.next())) {
                                    return Boolean.valueOf(z);
                                }
                            }
                        }
                        z = false;
                    }
                    return Boolean.valueOf(z);
                default:
                    ResultKt.throwOnFailure(obj);
                    SwipeToDismissBoxState swipeState = (SwipeToDismissBoxState) this.firstArg;
                    // Only acts while the swipe is not Settled.
                    SwipeToDismissBoxValue swipeStatus = swipeState.getCurrentValue();
                    SwipeToDismissBoxValue swipeState2 = SwipeToDismissBoxValue.Settled;
                    if (swipeStatus != swipeState2) {
                        Function1 suspendHandler = (Function1) obj2;
                        // A positive offset reports StartToEnd and a negative one EndToStart. Zero
                        // or NaN reports Settled.
                        if (swipeState.requireOffset() != 0.0f
                                && !Float.isNaN(swipeState.requireOffset())) {
                            if (swipeState.requireOffset() > 0.0f) {
                                swipeState2 = SwipeToDismissBoxValue.StartToEnd;
                            } else {
                                swipeState2 = SwipeToDismissBoxValue.EndToStart;
                            }
                        }
                        suspendHandler.invoke(swipeState2);
                    }
                    return coroutineSingletons;
            }
        } catch (Throwable th2) {
            // Propagates checked exceptions without declaring them.
            throw rethrow(th2);
        }
    }

    /**
     * Constructor for bodies that capture one value. create sets firstArg afterwards.
     */
    public MultiTaskSuspendLambda(Object obj, Continuation continuation, int i) {
        super(2, continuation);
        this.caseId = i;
        this.secondArg = obj;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
