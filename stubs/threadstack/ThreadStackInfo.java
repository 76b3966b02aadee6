// Stand-in for the privacy-compliance SDK's thread-stack description (qmethod PandoraEx; the app imports it from this package), which no registry serves: the argument of IThreadStackProvider.a; the app reads none of its members, so it declares none.
package threadstack;

public class ThreadStackInfo {
}
