/*
 * Holds a user id and an algorithm id nested in an observer object, plus a success flag that
 * starts false and that isValid reports.
 */
package daldenex.poolmonitor.provider.kukoin;

import daldenex.poolmonitor.base.baseData;

public class minerUserId extends baseData {
    boolean success;


    class mObserver {
        int algoId;

        private void init(){
            // getAlgoId returns this default until the field is set.
            algoId = 2;
        }

        public mObserver() {
            init();
        }
    }

    class mData {
        int puid;
        mObserver observer;
        private void init(){
            // getUserId returns -1 until the field is set.
            puid = -1;
            observer = new mObserver();
        }
        public mData(){
            init();
        }
    }

    mData data;

    private void init(){
        success = false;
        data = new mData();
    }

    public minerUserId() {
        init();
    }

    @Override
    public boolean isValid() {
        return success;
    }

    public int getUserId() {
        return data.puid;
    }

    public int getAlgoId() {
        return data.observer.algoId;
    }
}
