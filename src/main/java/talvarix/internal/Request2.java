package talvarix.internal;

import java.util.ArrayList;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

/**
 * The body of an outgoing request (ReportDataHolder.encodeRequest): the task id as request id,
 * a sequence, the task's packets and the attached device record, when one is sent.
 */
@SdkMark(code = 58)
public final class Request2 extends ProtoMessage {
    static ArrayList<DataPacket> cache_packets = new ArrayList<>();
    static ReportRecord cache_report;
    public int requestId = 0;
    public int seq = 0;
    public ArrayList<DataPacket> packets = null;
    public ReportRecord report = null;

    static {
        SdkLoadIndicator_58.trigger();
        cache_packets.add(new DataPacket());
        cache_report = new ReportRecord();
    }

    @Override
    public final ProtoMessage newInit() {
        return new Request2();
    }

    /**
     * Tags 0 to 3 in field order; must stay in step with writeTo().
     */
    @Override
    public final void readFrom(ProtoReader reader) {
        this.requestId = reader.readInt(this.requestId, 0, false);
        this.seq = reader.readInt(this.seq, 1, false);
        this.packets = (ArrayList) reader.readList(cache_packets, 2, false);
        this.report = (ReportRecord) reader.readStruct(cache_report, 3, false);
    }

    /**
     * Zero and null fields are skipped.
     */
    @Override
    public final void writeTo(ProtoWriter writer) {
        if (this.requestId != 0) {
            writer.writeInt(this.requestId, 0);
        }
        if (this.seq != 0) {
            writer.writeInt(this.seq, 1);
        }
        if (this.packets != null) {
            writer.writeList(this.packets, 2);
        }
        if (this.report != null) {
            writer.writeStruct(this.report, 3);
        }
    }
}
