// Stand-in for the Kuikly UI framework's observable list (package shrunk to collection; no registry serves
// it): a plain list; this stand-in has no render tree to notify on change.
package collection

class ObservableListValue<T> : ArrayList<T>()
