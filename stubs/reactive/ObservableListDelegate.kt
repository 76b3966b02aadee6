// Stand-in for the Kuikly UI framework's observable list delegate (package shrunk to reactive; no registry
// serves it): holds the list value; this stand-in has no render tree to notify on change.
package reactive

import collection.ObservableListValue

class ObservableListDelegate<T>(value: ObservableListValue<T>, binding: ScopeBinding) :
    ObservableDelegate<ObservableListValue<T>>(value, binding)
