// Stand-in for the application server's class of the same name: only what this project calls.
package com.ibm.websphere.management;

/**
 * Base of the objects handed to MBeanFactory.activateMBean.
 */
public class RuntimeCollaborator
{
}
