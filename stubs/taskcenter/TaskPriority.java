// Stand-in for the RAFT thread-service task priority (shrunk package taskcenter; no registry serves it): the
// priority the app's TaskRunner defaults its simple tasks to.
package taskcenter;

public enum TaskPriority {
    Normal
}
