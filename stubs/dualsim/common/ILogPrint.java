// Stand-in for dualsim.common.ILogPrint of the carrier free-data-card SDK (no registry serves it): the host's log sink.
package dualsim.common;

public interface ILogPrint {
    void print(String log);
}
