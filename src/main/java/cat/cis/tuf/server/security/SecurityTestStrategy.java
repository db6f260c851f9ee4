package cat.cis.tuf.server.security;

/**
 * Performs security tests.
 *
 */
public interface SecurityTestStrategy
{
   /**
    * @param ctx the "test.type" parameter (a SecurityTestType), "userid" and what is tested
    * @return the result of the test
    */
   public Boolean performTest(SecurityTestContext ctx);
}
