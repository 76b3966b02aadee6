/*
 * Snapshot of the produced and inserted counts that EventCountForceModel stores as JSON; Gson maps
 * field names to keys, so renaming one drops the stored value.
 */
package app.eventstats;

public class EventCountForceData {

    long dataProducedCount = 0;
    long insertedDbCount = 0;

    public EventCountForceData () {

    }

    public EventCountForceData (long dataProducedCount,long insertedDbCount){
        this.dataProducedCount = dataProducedCount;
        this.insertedDbCount = insertedDbCount;
    }

    public long getInsertedDbCount() {
        return insertedDbCount;
    }

    public long getDataProducedCount() {
        return dataProducedCount;
    }

}
