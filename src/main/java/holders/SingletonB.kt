package holders

//SingletonB.kt
object SingletonB
