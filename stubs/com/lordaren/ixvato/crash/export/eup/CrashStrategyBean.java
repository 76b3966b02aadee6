// Stand-in for the IxvaTo performance/crash monitor SDK (com.lordaren.ixvato, which no registry here serves): crash reporting strategy (SDK defaults).
package com.lordaren.ixvato.crash.export.eup;

public class CrashStrategyBean {
}
