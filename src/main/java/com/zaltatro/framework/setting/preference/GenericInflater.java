/*
 * Builds a tree of objects from XML. inflate opens a resource parser and hands it to
 * inflateFromParser, which creates the root from the first start tag and lets the subclass join it
 * to a caller's parent through onMergeParent. It then walks the rest depth-first, attaching each
 * new item to its enclosing item through Parent.addChild. Each item comes from the optional
 * Factory first, otherwise from a reflected public (Context, AttributeSet) constructor, and names
 * without a dot get the default package prefix. Constructors are cached in a static map shared by
 * all inflaters, and the per-inflater argument array is filled under its own lock.
 */
package com.zaltatro.framework.setting.preference;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.InflateException;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

abstract class GenericInflater<T, P extends GenericInflater.Parent>
{
  /**
   * Every item class needs a public constructor with exactly this signature, since getConstructor
   * only finds public ones.
   */
  private static final Class[] constructorSignature = { Context.class, AttributeSet.class };
  private static final HashMap constructorCache = new HashMap();
  /**
   * Slot 0 holds the context, set once per inflateFromParser call; slot 1 holds the attribute set,
   * rewritten before each item.
   */
  private final Object[] constructorArgs = new Object[2];
  protected final Context context;
  private Factory<T> factory;
  private String defaultPackage;
  private final boolean useCache = false;

  protected GenericInflater(Context paramContext)
  {
    this.context = paramContext;
  }

  private final T createItem(XmlPullParser paramXmlPullParser, String paramString, AttributeSet paramAttributeSet)
  {
    try
    {
      Object localObject;
      if (this.factory == null)
		localObject = null;
      else
        localObject = this.factory.create(paramString, this.context, paramAttributeSet);
      // A factory that returns null falls back to creation by class name.
      if (localObject == null)
      {
        // Names without a package are resolved against the default package
        if (-1 == paramString.indexOf('.'))
		  localObject = createViewFromTag(paramString, paramAttributeSet);
        else
          localObject = createItemFromTag(paramString, null, paramAttributeSet);
      }
      return (T)localObject;
    }
    catch (InflateException localInflateException)
    {
      // This exception is rethrown as is; the other failures below are wrapped with the parser
      // position and the tag name.
      throw localInflateException;
    }
    catch (ClassNotFoundException localClassNotFoundException)
    {
      InflateException localInflateException2 = new InflateException(paramAttributeSet.getPositionDescription() + ": Error inflating class " + paramString);
      localInflateException2.initCause(localClassNotFoundException);
      throw localInflateException2;
    }
    catch (Exception localException)
    {
      InflateException localInflateException1 = new InflateException(paramAttributeSet.getPositionDescription() + ": Error inflating class " + paramString);
      localInflateException1.initCause(localException);
      throw localInflateException1;
    }
  }

  private void rInflateChildren(XmlPullParser paramXmlPullParser, T paramT, AttributeSet paramAttributeSet)
    throws XmlPullParserException, IOException
  {
    // Stops at the end tag closing the start depth or at the end of the document; as parser
    // events, 1 is END_DOCUMENT, 2 START_TAG and 3 END_TAG. Example: for <A><B><C/></B></A>, B is
    // created and added to A. The recursive call at depth 2 adds C to B, and C's own call at depth
    // 3 returns on C's end tag. B's call then returns on B's end tag at depth 2, and this call
    // returns on A's end tag at depth 1.
    int i = paramXmlPullParser.getDepth();
    while (true)
    {
      int j = paramXmlPullParser.next();
      if (((j == 3) && (paramXmlPullParser.getDepth() <= i)) || (j == 1))
	      return;
	      if (j != 2)
		    continue;
	      // Tags the subclass handles create no item and add nothing to the tree.
	      if (handleCustomTag(paramXmlPullParser, paramT, paramAttributeSet))
		    continue;
      T localObject = createItem(paramXmlPullParser, paramXmlPullParser.getName(), paramAttributeSet);
      ((Parent)paramT).addChild(localObject);
      // The same AttributeSet wraps the parser, so it always describes the tag currently being
      // read.
      rInflateChildren(paramXmlPullParser, localObject, paramAttributeSet);
    }
  }

  public final T createItemFromTag(String paramString1, String paramString2, AttributeSet paramAttributeSet)
    throws ClassNotFoundException, InflateException
  {
    // Cached under the tag name as written, before any package prefix is added.
    Constructor localObject1 = (Constructor)constructorCache.get(paramString1);
    try
    {
      if (localObject1 == null)
      {
        ClassLoader localClassLoader = this.context.getClassLoader();
        String className = paramString1;
        if (paramString2 != null)
          className = paramString2 + paramString1;
        localObject1 = localClassLoader.loadClass(className).getConstructor(constructorSignature);
        constructorCache.put(paramString1, localObject1);
      }
	    // Only slot 1 changes here; slot 0 must already hold the context, which inflateFromParser
	    // sets.
	    this.constructorArgs[1] = paramAttributeSet;
      Object localObject4 = localObject1.newInstance(this.constructorArgs);
      return (T)localObject4;
    }
    catch (NoSuchMethodException localNoSuchMethodException)
    {
      InflateException localObject2 = new InflateException(paramAttributeSet.getPositionDescription() + ": Error inflating class " + (paramString2 != null ? paramString2 + paramString1 :paramString1));
      localObject2.initCause(localNoSuchMethodException);
      throw localObject2;
    }
    catch (ClassNotFoundException localClassNotFoundException)
    {
      // Left unwrapped so that createItem can report it as a failed class lookup.
      throw localClassNotFoundException;
    }
    catch (Exception localException)
    {
      InflateException localObject2 = new InflateException(paramAttributeSet.getPositionDescription() + ": Error inflating class " + localObject1.getClass().getName());
      localObject2.initCause(localException);
      throw localObject2;
    }
  }

  public Context getContext()
  {
    return this.context;
  }

  public T inflate(int paramInt, P paramP, boolean paramBoolean)
  {
    XmlResourceParser localXmlResourceParser = getContext().getResources().getXml(paramInt);
    try
    {
    T localObject = inflateFromParser(localXmlResourceParser, paramP, paramBoolean);
    return localObject;
    }
    finally
    {
      // The resource parser is closed even when inflation throws.
      localXmlResourceParser.close();
    }
  }

  public T inflateFromParser(XmlPullParser paramXmlPullParser, P paramP, boolean paramBoolean)
  {
    Parent localObject1;
    // Holds the argument array's lock for the whole inflation, so concurrent calls on one inflater
    // run one at a time.
    synchronized (this.constructorArgs)
    {
      AttributeSet localAttributeSet = Xml.asAttributeSet(paramXmlPullParser);
      this.constructorArgs[0] = this.context;
      try
      {
        int i;
        do
        {
          i = paramXmlPullParser.next();
        }
        while ((i != 2) && (i != 1));
        // Reaching the end of the document before any start tag is an error.
        if (i != 2)
          throw new InflateException(paramXmlPullParser.getPositionDescription() + ": No start tag found!");
        // The root must implement Parent; the object onMergeParent returns is what receives the
        // children.
        localObject1 = onMergeParent(paramP, paramBoolean, (P)(Parent)createItem(paramXmlPullParser, paramXmlPullParser.getName(), localAttributeSet));
        rInflateChildren(paramXmlPullParser, (T)localObject1, localAttributeSet);
      }
      catch (InflateException localInflateException)
      {
        throw localInflateException;
      }
      catch (XmlPullParserException localXmlPullParserException)
      {
        InflateException localObject3 = new InflateException(localXmlPullParserException.getMessage());
        localObject3.initCause(localXmlPullParserException);
        throw localObject3;
      }
      catch (IOException localIOException)
      {
        InflateException localObject4 = new InflateException(paramXmlPullParser.getPositionDescription() + ": " + localIOException.getMessage());
        localObject4.initCause(localIOException);
        throw localObject4;
      }
    }
    return (T)localObject1;
  }

  protected abstract boolean handleCustomTag(XmlPullParser paramXmlPullParser, T paramT, AttributeSet paramAttributeSet)
    throws XmlPullParserException;

  protected T createViewFromTag(String paramString, AttributeSet paramAttributeSet)
    throws ClassNotFoundException
  {
    return createItemFromTag(paramString, this.defaultPackage, paramAttributeSet);
  }

  /**
   * Receives the caller's parent, the flag passed to inflate and the newly created root; the
   * returned object becomes the parent of the root's child tags and the result of inflation.
   */
  protected abstract P onMergeParent(P paramP1, boolean paramBoolean, P paramP2);

  public void setDefaultPackage(String paramString)
  {
    this.defaultPackage = paramString;
  }

  public static abstract interface Factory<T>
  {
    public abstract T create(String paramString, Context paramContext, AttributeSet paramAttributeSet);
  }

  public static abstract interface Parent<T>
  {
    public abstract void addChild(T paramT);
  }
}
