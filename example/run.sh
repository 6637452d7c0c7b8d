#!/usr/bin/env bash
# Builds the framework and the example application, unpacks WildFly 26.1.3.Final (org.wildfly:wildfly-dist from
# Maven Central) into example/target, deploys example.war and starts the server in the foreground:
# http://localhost:8080/example/ (Ctrl+C stops it). Extra arguments go to standalone.sh.
set -euo pipefail
cd "$(dirname "$0")/.."

mvn -B -q install -DskipTests -Pwildfly

WILDFLY=example/target/wildfly-26.1.3.Final
rm -rf "$WILDFLY/standalone/deployments/example.war"*
cp example/target/example.war "$WILDFLY/standalone/deployments/"

# pt_BR: the framework's bundles and formats; memory for Camunda, JasperReports and PrimeFaces
export JAVA_OPTS="-Xms64m -Xmx1024m -XX:MetaspaceSize=96M -XX:MaxMetaspaceSize=512m -Djava.net.preferIPv4Stack=true \
-Djboss.modules.system.pkgs=org.jboss.byteman -Djava.awt.headless=true -Duser.language=pt -Duser.country=BR"
exec "$WILDFLY/bin/standalone.sh" -b 127.0.0.1 "$@"
