package holders

//SingletonC.kt
object SingletonC
