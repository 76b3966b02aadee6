package holders

//SingletonA.kt
object SingletonA
