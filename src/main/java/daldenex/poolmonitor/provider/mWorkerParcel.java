/*
 * Wraps a worker so it can travel in an Android Parcel, carrying only its last-share time, name,
 * id, three hashrates and three share counts. writeToParcel and the private Parcel constructor
 * must keep exactly the same field order, since Parcel values are read back by position. Fields
 * that are not carried, such as hashrateUnits and the online flags, keep the defaults from
 * mWorker() on the receiving side, because the private constructor implicitly calls it.
 */
package daldenex.poolmonitor.provider;

import android.os.Parcel;
import android.os.Parcelable;

public class mWorkerParcel extends mWorker implements Parcelable
{
    public mWorkerParcel(mWorker worker)
    {
        // super() runs init(""), which gives defaults for the fields not copied below.
        super();
        this.lastSeenShares = worker.lastSeenShares;
        this.workerName = worker.workerName;
        this.workerId = worker.workerId;
        this.reportedHashrate = worker.reportedHashrate;
        this.currentHashrate = worker.currentHashrate;
        this.averageHashrate = worker.averageHashrate;
        this.validShares = worker.validShares;
        this.staleShares = worker.staleShares;
        this.invalidShares = worker.invalidShares;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(this.lastSeenShares);
        parcel.writeString(this.workerName);
        parcel.writeString(this.workerId);
        parcel.writeDouble(this.reportedHashrate);
        parcel.writeDouble(this.currentHashrate);
        parcel.writeDouble(this.averageHashrate);

        // Share counts are written as ints, so fractions are dropped; the -1 unset marker survives
        // the round trip.
        parcel.writeInt((int) this.validShares);
        parcel.writeInt((int) this.staleShares);
        parcel.writeInt((int) this.invalidShares);
    }

    private mWorkerParcel(Parcel parcel) {
        this.lastSeenShares = parcel.readLong();
        this.workerName = parcel.readString();
        this.workerId = parcel.readString();
        this.reportedHashrate = parcel.readDouble();
        this.currentHashrate = parcel.readDouble();
        this.averageHashrate = parcel.readDouble();
        this.validShares = parcel.readInt();
        this.staleShares = parcel.readInt();
        this.invalidShares = parcel.readInt();
    }

    /**
     * Android's Parcelable mechanism looks up this static CREATOR field to rebuild objects from a
     * Parcel.
     */
    public static final Parcelable.Creator<mWorkerParcel> CREATOR = new Parcelable.Creator<mWorkerParcel>() {
        @Override
        public mWorkerParcel createFromParcel(Parcel in) {
            return new mWorkerParcel(in);
        }

        @Override
        public mWorkerParcel[] newArray(int size) {
            return new mWorkerParcel[size];
        }
    };
}
